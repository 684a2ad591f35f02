/*
 * Logs each HTTP request with detail that depends on the log level, then passes it on, either
 * unchanged or, when body logging is on, as a copy whose body can be read again. At info level one
 * line gives client host and port, method, URL and the query parameters as ParamChecker dumps
 * them. At debug level the headers except Cookie, each cookie, and the content type and length are
 * added, and with the ActiveEntitylogging init parameter set to true the body as well. Non-HTTP
 * requests or responses are rejected with a ServletException.
 */
package com.bravinia.commons.http.filters;

import com.bravinia.commons.http.utils.ParamChecker;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;

/**
 * Filter to log the Request
 */
public class LogFilter implements Filter {
  
  private static final Logger LOG = Logger.getLogger(LogFilter.class);
  
  /**
   * Placeholders in order: remote host, remote port, method, request URL and the query-parameter
   * dump, which is appended directly after the URL.
   */
  private static final String LOG_REQUEST_FROM_FORMAT = "Request from {0}:{1}\n> {2} {3}{4}";
  private static final String LOG_HEADER_FORMAT = "> Header: {0} = {1}";
  private static final String LOG_COOKIE_FORMAT = "> Cookie: {0} = {1}";
  private static final String LOG_BODY_FORMAT = "\n> Body: {0}\n"; 
  private static final String LOG_CONTENT_FORMAT = "\n> Content-type: {0}\n> Content-length: {1}";
  
  private static final String PARAM_NAME_ACTIVE_ENTITY_LOGGING = "ActiveEntitylogging";
  
  /**
   * Set only by init from the ActiveEntitylogging parameter; any value other than true, case
   * ignored, leaves it false.
   */
  public boolean activeEntitylogging = false;

  public void init(FilterConfig filterConfig) throws ServletException {
	  
	String paramEntityLogging = filterConfig.getInitParameter(PARAM_NAME_ACTIVE_ENTITY_LOGGING);
    activeEntitylogging = (paramEntityLogging == null) ? Boolean.FALSE.booleanValue() : Boolean.parseBoolean(paramEntityLogging); 
  }

  public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse,
      FilterChain chain) throws IOException, ServletException {
    if (servletRequest instanceof HttpServletRequest && servletResponse instanceof HttpServletResponse) {
      HttpServletRequest httpRequest = (HttpServletRequest) servletRequest;
      HttpServletResponse httpResponse = (HttpServletResponse) servletResponse;
      if (LOG.isDebugEnabled()) {
        // String.valueOf keeps MessageFormat from grouping the port digits, so 8080 is logged as
        // 8080 rather than 8,080.
        StringBuilder builder = new StringBuilder(MessageFormat.format(LOG_REQUEST_FROM_FORMAT, 
            httpRequest.getRemoteHost(),
            String.valueOf(httpRequest.getRemotePort()),
            httpRequest.getMethod().toUpperCase(),
            httpRequest.getRequestURL().toString(),
            ParamChecker.dumpQueryParamAndHideSomeValues(httpRequest)));
        builder.append(logRequestHeader(httpRequest));
        builder.append(logRequestCookie(httpRequest));
        builder.append(MessageFormat.format(LOG_CONTENT_FORMAT, 
            httpRequest.getContentType(),
            String.valueOf(httpRequest.getContentLength())));
        // The body is only captured when debug logging is on, even if the parameter is true.
        if (activeEntitylogging) {
        	// The body is kept in memory, so logBody and then the chain each read it whole.
        	httpRequest = new BodyKeptRequest(httpRequest);
        	builder.append(MessageFormat.format(LOG_BODY_FORMAT, logBody(httpRequest)));
        }
        LOG.debug(builder.toString());
      } else if (LOG.isInfoEnabled()) {
        LOG.info(MessageFormat.format(LOG_REQUEST_FROM_FORMAT, 
            httpRequest.getRemoteHost(),
            Integer.toString(httpRequest.getRemotePort()),
            httpRequest.getMethod(),
            httpRequest.getRequestURL().toString(),
            ParamChecker.dumpQueryParamAndHideSomeValues(httpRequest)));
      }
      chain.doFilter(httpRequest, httpResponse);
    } else {
      throw new ServletException("LogFilter just supports HTTP requests");
    }
  }

  private String logBody(HttpServletRequest httpRequest) throws IOException {
	  
	StringBuffer body = new StringBuffer();
	
	// readLine drops line terminators, so a multi-line body is logged as one joined string. This
	// InputStreamReader uses the platform default charset, not the request's.
	BufferedReader reader = new BufferedReader(new InputStreamReader(httpRequest.getInputStream()));
	
	String line;
	
	while ((line = reader.readLine()) != null) {
		body.append(line);
	}
	
	return body.toString();
  }

public void destroy() {}

  /**
   * The request with its body read once, handed out again on each getInputStream or getReader.
   */
  private static class BodyKeptRequest extends HttpServletRequestWrapper {

    private final byte[] body;

    BodyKeptRequest(HttpServletRequest request) throws IOException {
      super(request);
      // Reads the whole body into memory at construction, so the wrapped request's own stream is
      // consumed and only this copy remains.
      body = IOUtils.toByteArray(request.getInputStream());
    }

    @Override
    public ServletInputStream getInputStream() {
      // Each call builds a fresh stream over the same bytes, so every reader starts from the first
      // byte.
      final ByteArrayInputStream input = new ByteArrayInputStream(body);
      return new ServletInputStream() {
        @Override
        public int read() {
          return input.read();
        }
      };
    }

    @Override
    public BufferedReader getReader() throws IOException {
      String encoding = getCharacterEncoding();
      // Falls back to ISO-8859-1 when the request names no charset, the servlet default for
      // reading a body.
      return new BufferedReader(new InputStreamReader(getInputStream(), encoding == null ? "ISO-8859-1" : encoding));
    }
  }
  
  public static String logRequestHeader(HttpServletRequest httpRequest) {
    StringBuilder builder = new StringBuilder();
    Enumeration<String> headerNames = httpRequest.getHeaderNames();
    while (headerNames.hasMoreElements()) {
      String headerName = headerNames.nextElement();
      // Cookies are skipped here because logRequestCookie logs them one by one.
      if (!headerName.equalsIgnoreCase("Cookie")) {
	      builder.append(SystemUtils.LINE_SEPARATOR);
	      builder.append(MessageFormat.format(LOG_HEADER_FORMAT, 
	            headerName, 
	            httpRequest.getHeader(headerName)));
      }                  
    }
    return builder.toString();
  }

  public static String logRequestCookie(HttpServletRequest httpRequest) {
    StringBuilder builder = new StringBuilder();
    Cookie[] cookies = httpRequest.getCookies();
    // getCookies returns null, not an empty array, when the request carries no cookies.
    if (cookies != null) {
      for (int i = 0; i < cookies.length; i++) {
        Cookie cookie = cookies[i];
        builder.append(SystemUtils.LINE_SEPARATOR);
        builder.append(MessageFormat.format(LOG_COOKIE_FORMAT, cookie.getName(), cookie.getValue()));
      }
    }
    return builder.toString();
  }
}
