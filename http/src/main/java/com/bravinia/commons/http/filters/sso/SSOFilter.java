/*
 * Servlet filter that runs SSOHelper.checkHeader with the configured header name on every HTTP
 * request and then passes the request down the filter chain. Its settings are read in init from
 * the properties object that EmvContextListener stores in the servlet context, so that attribute
 * has to be present before init runs. Of the two fields, doFilter reads only headerLogin.
 */
package com.bravinia.commons.http.filters.sso;

import com.bravinia.commons.http.listeners.EmvContextListener;
import com.bravinia.commons.http.utils.SSOHelper;
import com.bravinia.commons.properties.IEmvProperties;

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
 * Checks the SSO header of each HTTP request before passing it down the filter chain.
 * 
 */
public class SSOFilter implements Filter {
    /** Logger. */
    protected final Log log = LogFactory.getLog(getClass());

    /** Variables which are initialized from the properties. */
    private String redirectUrl;
    /**
     * Set once in init and read by every doFilter call; it stays null if init has not run.
     */
    private String headerLogin;

    @Override
    public void doFilter(final ServletRequest servletRequest, final ServletResponse servletResponse, final FilterChain filterChain)
            throws IOException, ServletException {
        // Anything other than an HTTP request and response is rejected before the casts below,
        // which need the HTTP types.
        if (!(servletRequest instanceof HttpServletRequest && servletResponse instanceof HttpServletResponse)) {
            throw new ServletException("SSOFilter just supports HTTP requests");
        }

        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;

        SSOHelper.checkHeader(request, response, this.headerLogin);

        // Runs after checkHeader returns, passing on the original request and response objects.
        filterChain.doFilter(servletRequest, servletResponse);
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        if (this.log.isInfoEnabled()) {
            this.log.info(MessageFormat.format("Initializing the {0}", this.getClass().getName()));
        }
        // Null when EmvContextListener has not stored its properties under this key, in which case
        // the getProperty calls below throw.
        IEmvProperties properties = (IEmvProperties) filterConfig.getServletContext().getAttribute(EmvContextListener.CONTEXT_PROPERTIES_ATTRIBUTE);

        this.redirectUrl = properties.getProperty("default.platform.url", "https://www.campaigncommander.com/").trim();
        // The second argument serves as the fallback when the key is absent; trim drops
        // surrounding spaces from configured values.
        this.headerLogin = properties.getProperty("sso.header.login", "CCMD_LOGIN").trim();

        if (this.log.isInfoEnabled()) {
            this.log.info(MessageFormat.format("SSO header: \"{0}\", redirect url: \"{1}\"", this.headerLogin, this.redirectUrl));
        }
    }

    @Override
    public void destroy() {

    }
}
