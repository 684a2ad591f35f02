/*
 * Spring component that runs the same per-request SSO header check as SSOFilter but takes its
 * settings from Spring property placeholders instead of the servlet-context properties object. Its
 * fields are private and only share names with the parent's private fields, so it overrides both
 * init and doFilter to make the injected values the ones in use.
 */
package com.bravinia.commons.http.filters.sso;

import com.bravinia.commons.http.utils.SSOHelper;

import java.io.IOException;
import java.text.MessageFormat;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Spring managed variant of {@link SSOFilter}: checks the SSO header of each HTTP request before passing it down the
 * filter chain.
 * 
 */
@Component("ssoSpringFilter")
public class SSOSpringFilter extends SSOFilter {

    /** Variables which are initialized from the properties. */
    @Value("${default.platform.url:https://www.campaigncommander.com/}")
    private String redirectUrl;

    /**
     * Placeholder syntax is key:default, so the header name falls back to the text after the colon
     * when sso.header.login is undefined.
     */
    @Value("${sso.header.login:CCMD_LOGIN}")
    private String headerLogin;

    /**
     * super.init is not called, so no properties attribute is needed in the servlet context; the
     * values logged here are the ones Spring injected.
     */
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        if (this.log.isInfoEnabled()) {
            this.log.info(MessageFormat.format("Initializing the {0}", this.getClass().getName()));
            this.log.info(MessageFormat.format("SSO header: \"{0}\", redirect url: \"{1}\"", this.headerLogin, this.redirectUrl));
        }
    }

    @Override
    public void doFilter(final ServletRequest servletRequest, final ServletResponse servletResponse, final FilterChain filterChain)
            throws IOException, ServletException {
        if (!(servletRequest instanceof HttpServletRequest && servletResponse instanceof HttpServletResponse)) {
            throw new ServletException("SSOSpringFilter just supports HTTP requests");
        }

        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;

        // Passes this class's injected headerLogin; the parent's field of the same name is only
        // set by the parent's init, which this class does not call.
        SSOHelper.checkHeader(request, response, this.headerLogin);

        filterChain.doFilter(servletRequest, servletResponse);
    }

    @Override
    public void destroy() {

    }
}
