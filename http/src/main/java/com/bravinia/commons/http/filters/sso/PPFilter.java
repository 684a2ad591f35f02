package com.bravinia.commons.http.filters.sso;

import java.io.IOException;
import java.text.MessageFormat;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Filter that forwards the request to its URI relative to the context path.
 * 
 */
public class PPFilter implements Filter {
    /** Logger. */
    protected final Log log = LogFactory.getLog(getClass());

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        if (this.log.isInfoEnabled()) {
            this.log.info(MessageFormat.format("Initializing the {0}", this.getClass().getName()));
        }
    }

    @Override
    public void doFilter(final ServletRequest servletRequest, final ServletResponse servletResponse, final FilterChain filterChain)
            throws IOException, ServletException {

        // Non-HTTP requests fail here with a ClassCastException; this filter has no explicit type
        // check.
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        String path = request.getRequestURI();
        // The leading context path is removed, e.g. "/app/users/list" with context "/app" gives
        // "/users/list"; for the root context the URI is unchanged.
        String controller = path.substring(request.getContextPath().length());

        if (this.log.isDebugEnabled()) {
            this.log.debug(MessageFormat.format("Dispatch url: \"{0}\"", request.getRequestURI()));
        }

        // The forward ends this request's handling: filterChain is never called, so later filters
        // do not run.
        request.getRequestDispatcher(controller).forward(servletRequest, servletResponse);

    }

    @Override
    public void destroy() {}

}
