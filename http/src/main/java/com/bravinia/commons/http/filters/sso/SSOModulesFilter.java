/*
 * Servlet filter that calls SSOHelper.checkModulesHeader on every HTTP request and then passes the
 * same request and response down the chain. Unlike SSOFilter it reads no configuration, so init
 * only logs and the filter holds no state besides its logger.
 */
package com.bravinia.commons.http.filters.sso;

import com.bravinia.commons.http.utils.SSOHelper;

import java.io.IOException;
import java.text.MessageFormat;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Checks the SSO modules header of each HTTP request before passing it down
 * the filter chain.
 *
 */
public class SSOModulesFilter implements Filter {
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

        if (!(servletRequest instanceof HttpServletRequest
                && servletResponse instanceof HttpServletResponse)) {
            // Both request and response must be HTTP types; anything else fails here before any
            // check runs.
            throw new ServletException("SSOModulesFilter just supports HTTP requests");
        }

        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;

        SSOHelper.checkModulesHeader(request, response);

        // Runs after checkModulesHeader returns; no HTTP request skips the check.
        filterChain.doFilter(servletRequest, servletResponse);
    }

    @Override
    public void destroy() {
    }

}
