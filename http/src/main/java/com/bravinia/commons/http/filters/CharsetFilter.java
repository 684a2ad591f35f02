/*
 * Makes every request decode its body with one configured character encoding and, for HTTP
 * requests, re-decode header values with it too. init reads the encoding init parameter once and
 * falls back to UTF-8 when it is absent. doFilter sets that encoding on the request and swaps an
 * HttpServletRequest for a dynamic proxy whose RequestWrapperHandler converts getHeader and
 * getHeaders results. If the container rejects the configured name, the same steps are repeated
 * with UTF-8, which every Java platform supports, before the chain continues.
 */
package com.bravinia.commons.http.filters;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Proxy;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class CharsetFilter implements Filter {
	
	private static final Logger log = Logger.getLogger(CharsetFilter.class); 
	
  private final static String PARAM_NAME_ENCODING = "encoding";

  private final static String PARAM_ENCODING_DEFAULT = "UTF-8";

  /**
   * Set in init and only read afterwards; it is never null once init has returned.
   */
  private String encoding = null;

  private FilterConfig config = null;

  /**
   * Initialization of the SetCharacterEncodingFilter
   * 
   * @param config
   *          The filter configuration
   */
  public void init(FilterConfig config) throws ServletException {
  	
  	if (log.isInfoEnabled()) {
  		log.info("Initializing the SetCharacterEncoding filter");
  	}
  	
    this.config = config;
    // Null when the parameter is absent from the filter configuration. An unknown charset name is
    // not caught here but surfaces later in doFilter as UnsupportedEncodingException.
    this.encoding = config.getInitParameter(PARAM_NAME_ENCODING);

    if (this.encoding == null) {
      config
          .getServletContext()
          .log(
              "WARNING: init-param 'encoding' not defined in the web.xml file. The servlet filter SetCharacterEncodingFilter will used the default value '"
                  + PARAM_ENCODING_DEFAULT + "'.");
      // default to UTF-8 encoding
      this.encoding = PARAM_ENCODING_DEFAULT;
    }
  }

  /**
   * Performs the filter operations on the servlet
   * 
   * @param request
   *          The servlet request to process
   * @param response
   *          The servlet response to process
   * @param chain
   *          The filter chain
   */
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
    try {
      // Must run before anything downstream parses parameters or reads the body, because the
      // encoding only applies to reading not yet done.
      request.setCharacterEncoding(this.encoding);
      
      if (request instanceof HttpServletRequest) {
        // The proxy implements only HttpServletRequest, so downstream code sees that interface and
        // not the container's own request class.
        request = (ServletRequest)Proxy.newProxyInstance(
          config.getServletContext().getClassLoader(), 
          new Class[] { HttpServletRequest.class }, 
          new RequestWrapperHandler((HttpServletRequest)request, this.encoding)
        );
      }
    } catch (UnsupportedEncodingException e) {
      config
          .getServletContext()
          .log(
              "ERROR: init value of the encoding param for servlet filter SetCharacterEncodingFilter specified in the web.xml file is not valid ("
                  + this.encoding + "). Correct it. Default value is currently used as replacement.");
      request.setCharacterEncoding(PARAM_ENCODING_DEFAULT);
      if (request instanceof HttpServletRequest) {
        request = (ServletRequest)Proxy.newProxyInstance(
          config.getServletContext().getClassLoader(), 
          new Class[] { HttpServletRequest.class }, 
          new RequestWrapperHandler((HttpServletRequest)request, PARAM_ENCODING_DEFAULT)
        );
      }
    }
    chain.doFilter(request, response);
  }

  /**
   * Destroys the filter
   */
  public void destroy() {
  }
}
