package com.bravinia.commons.http.filters;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.log4j.Logger;

/**
 * For accepted JSONP requests, buffers everything downstream writes and sends it as
 * callback(body); to the client. For example, callback=cb with body {"a":1} produces cb({"a":1});
 */
public class JSONPRequestFilter implements Filter {
  
  /**
   * The name of the init parameter to specify the request parameter carrying the callback method.
   */
  public static final String PARAM_CALLBACK_METHOD_NAME = "callback_method_name";
  /**
   * The name of the request parameter carrying the callback method.
   * {@link #PARAM_CALLBACK_METHOD_NAME}
   */
  public static String CALLBACK_METHOD_NAME = "callback";
  
  /**
   * The name of the init parameter to specify the return content type of the filter.
   * The default value is <tt>text/javascript</tt>
   */
  public static final String PARAM_RETURN_CONTENT_TYPE = "return_content_type";
  /**
   * The default return content type of the filter.
   * such as 'text/javascript'. 
   * {@link #PARAM_RETURN_CONTENT_TYPE}
   */
  public static String RETURN_CONTENT_TYPE = "text/javascript";
  
  /**
   * The name of the starting that prefixes the name 
   * of the init param specifing the content types accepted by the filter for requests.
   * The filter will only treat those request having a content type matching 
   * one of the ones specified by this parameter.
   */
  public static final String PARAM_ACCEPT_CONTENT_TYPE = "accept_";
  /**
   * The actual set of accepted content types for request.
   */
  public static Set<String> ACCEPT_CONTENT_TYPE = new HashSet<String>();
  
  private static final Logger _log = Logger.getLogger(JSONPRequestFilter.class);
  
  public void init(FilterConfig filterConfig) throws ServletException {
    // These settings are static, so every instance in the class loader shares them. A later init
    // overwrites the name and return type and adds to the accepted set.
    CALLBACK_METHOD_NAME = filterConfig.getInitParameter(PARAM_CALLBACK_METHOD_NAME) != null 
        ? filterConfig.getInitParameter(PARAM_CALLBACK_METHOD_NAME)
        : CALLBACK_METHOD_NAME;
    if (_log.isDebugEnabled()) {
      _log.debug("Callback method name: " + CALLBACK_METHOD_NAME);
    }
  	
  	RETURN_CONTENT_TYPE = filterConfig.getInitParameter(PARAM_RETURN_CONTENT_TYPE) != null
  			? filterConfig.getInitParameter(PARAM_RETURN_CONTENT_TYPE)
  			: RETURN_CONTENT_TYPE;
  	if (_log.isDebugEnabled()) {
      _log.debug("Return content type: " + RETURN_CONTENT_TYPE);
    }
  	
  	// find all the param starting by PARAM_ACCEPT_CONTENT_TYPE to get all possible accepated content type 
  	// for request by the filter.
  	Enumeration<String> params = filterConfig.getInitParameterNames();
  	while (params.hasMoreElements()) {
  	  String name = params.nextElement();
  	  // Only the values count. For example, accept_json=application/json adds "application/json",
  	  // and the text after the prefix is ignored.
  	  if (name.startsWith(PARAM_ACCEPT_CONTENT_TYPE)) {
  	    ACCEPT_CONTENT_TYPE.add(filterConfig.getInitParameter(name));
  	    if (_log.isDebugEnabled()) {
  	      _log.debug("Accept content type: " + filterConfig.getInitParameter(name));
  	    }
  	  }
  	}
  }

  public void destroy() {}

  public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain)
      throws IOException, ServletException {
    // All three checks must pass, or the request goes through untouched. The response is then cast
    // to HttpServletResponse.
    if (request instanceof HttpServletRequest
        && isAcceptedContentType((HttpServletRequest) request) 
        && isJSONPRequest((HttpServletRequest) request)) {
      JSONPWrapperResponse responseWrapper = new JSONPWrapperResponse((HttpServletResponse) response);
      // The real stream is taken here, while downstream output goes only to the wrapper's buffer.
      ServletOutputStream out = response.getOutputStream();
      filterChain.doFilter(request, responseWrapper);
      response.setContentType(RETURN_CONTENT_TYPE);
      // The callback has already matched [\w$.]+, so these bytes are ASCII in any default charset.
      out.write(getCallbackMethod((HttpServletRequest) request).getBytes());
      out.write('(');
      out.write(responseWrapper.getData());
      out.write(')');
      out.write(';');
      out.close();
    } else {
      filterChain.doFilter(request, response);
    }
  }

  private String getCallbackMethod(HttpServletRequest httpServletRequest) {
    return httpServletRequest.getParameter(CALLBACK_METHOD_NAME);
  }
  
  private boolean isJSONPRequest(HttpServletRequest httpServletRequest) {
    String callbackMethod = getCallbackMethod(httpServletRequest);
    // only plain identifiers are written into the script, anything else is not treated as JSONP
    return (callbackMethod == null || callbackMethod.length() <= 0
        || !callbackMethod.matches("[\\w$.]+")) ? false : true;
  }
  
  private boolean isAcceptedContentType(HttpServletRequest httpServletRequest) {
    // GET is accepted whatever its content type. Other methods need the whole Content-Type header
    // to match exactly, so "application/json; charset=UTF-8" does not match "application/json",
    // and a missing header never matches.
    if (httpServletRequest.getMethod().equals("GET")) {
      return true;
    }
    return ACCEPT_CONTENT_TYPE.contains(httpServletRequest.getContentType());
  }
  
  private boolean returnContentTypeAcceptedByClient() {
  	return true;
  }
  
  /**
   * Collects the downstream body in memory so it can be wrapped before it reaches the client.
   */
  public class JSONPWrapperResponse extends HttpServletResponseWrapper {
    private ByteArrayOutputStream output = new ByteArrayOutputStream();

    private PrintWriter writer;

    public JSONPWrapperResponse(HttpServletResponse response) {
      super(response);
    }

    public byte[] getData() {
      if (writer != null) {
        writer.flush();
      }
      return output.toByteArray();
    }

    @Override
    public ServletOutputStream getOutputStream() throws IOException {
      // Each call returns a new stream over the same buffer, so writes accumulate in call order.
      return new FilterServletOutputStream(output);
    }

    @Override
    public PrintWriter getWriter() throws IOException {
      // One writer, whose text reaches the buffer when flushed: on println, or by getData. Encoding
      // uses the platform default charset.
      if (writer == null) {
        writer = new PrintWriter(getOutputStream(), true);
      }
      return writer;
    }    
    
    @Override
    public void flushBuffer() throws IOException {
      // Avoid to let the Servlet Server writing the data out to the client.
    }
    
    @Override
    public void setContentType(String type) {
      // Ignored so that the filter sets the content type of the JSONP response itself.
    }

    @Override
    public void setContentLength(int len) {
      // Ignored: the JSONP response is longer than the body measured downstream.
    }

    // Servlet 3.1's form of setContentLength, ignored for the same reason
    public void setContentLengthLong(long len) {
    }
  }

  public class FilterServletOutputStream extends ServletOutputStream {
    private DataOutputStream stream;

    public FilterServletOutputStream(OutputStream output) {
      stream = new DataOutputStream(output);
    }

    @Override
    public void write(int b) throws IOException {
      stream.write(b);
    }

    @Override
    public void write(byte[] b) throws IOException {
      stream.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
      stream.write(b, off, len);
    }
  }
}
