/*
 * Lets only secure requests through: a request the container reports as not secure is redirected
 * to a URL from the shared properties, and the chain is not called. init must run first, since it
 * reads that URL from the servlet context attribute named properties, falling back to a fixed
 * default, and trims it. Non-HTTP requests or responses are rejected with a ServletException.
 */
package com.bravinia.commons.http.filters;

import com.bravinia.commons.http.utils.HttpUtil;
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
 * A filter for filtering HTTPS request.
 * 
 */
public class HTTPSFilter implements Filter {
  
  private static final Log LOG = LogFactory.getLog(HTTPSFilter.class);
  
  /**
   * Set once by init and shared by all requests this filter handles.
   */
  private String redirectUrl;
  
  public void destroy() {
  }

  public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse,
      FilterChain filterChain) throws IOException, ServletException {
    if (servletRequest instanceof HttpServletRequest
        && servletResponse instanceof HttpServletResponse) {
      HttpServletRequest httpRequest = (HttpServletRequest) servletRequest;
      HttpServletResponse httpResponse = (HttpServletResponse) servletResponse;
      // isSecure reflects the container's view of the connection, for example true for a request
      // received over HTTPS.
      if (!httpRequest.isSecure()) {
        if (LOG.isWarnEnabled()) {
          LOG.warn("The request is not in HTTPS.");
        }
        HttpUtil.sendRedirect(httpRequest, httpResponse, redirectUrl);
        // Returning here stops the chain, so no downstream filter or servlet sees the insecure
        // request.
        return;
      }
      filterChain.doFilter(httpRequest, httpResponse);
    } else {
      throw new ServletException("HTTPSFilter just supports HTTP requests");
    }
  }

  public void init(FilterConfig filterConfig) throws ServletException {
    if (LOG.isInfoEnabled()) {
      LOG.info(MessageFormat.format("Initializing the {0}", getClass().getName()));
    }
    IEmvProperties properties = (IEmvProperties) filterConfig.getServletContext().getAttribute(
        "properties");
    redirectUrl = properties.getProperty("default.platform.url",
        "https://www.platform.example/").trim();
    if (LOG.isInfoEnabled()) {
      LOG.info(MessageFormat.format("HTTPS Filter redirect url: \"{0}\"",
          redirectUrl));
    }
  }
}
