/*
 * Forwards every call on a proxied HttpServletRequest to the real request, then re-decodes the
 * strings returned by getHeader and getHeaders with a given encoding. All other results pass
 * through unchanged.
 */
package com.bravinia.commons.http.filters;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class RequestWrapperHandler implements InvocationHandler {

  private static final Logger log = Logger.getLogger(RequestWrapperHandler.class);
  
  private final HttpServletRequest request;
  
  private final String encoding;
  
  public RequestWrapperHandler(HttpServletRequest request, String encoding) {
    this.request = request;
    this.encoding = encoding;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args)
      throws Throwable {
    Object ret;
    try {
      ret = method.invoke(request, args);
    } catch (InvocationTargetException e) {
      // the request's own exception reaches the caller, not its reflective wrapper
      throw e.getTargetException();
    }
    if (ret != null) {
      if ("getHeaders".equals(method.getName())) {
        ret = convert((Enumeration<String>)ret);
      } else if ("getHeader".equals(method.getName())) {
        if (log.isDebugEnabled()) {
          log.debug("header " + args[0] + " : "+ ret);
        }
        ret = convert((String)ret);
      }
    }
    return ret;
  }

  private Enumeration<String> convert(Enumeration<String> ret) throws UnsupportedEncodingException {
    Vector<String> vector = new Vector<String>();
    while (ret.hasMoreElements()) {
      vector.add(convert(ret.nextElement()));
    }
    // Returns a new enumeration over converted copies; the loop has already exhausted the original
    // enumeration.
    return vector.elements();
  }

  private String convert(String value) throws UnsupportedEncodingException {
    String ret = null;
    if (value != null) {
      // Recovers the raw header bytes on the assumption that the container decoded them as
      // ISO-8859-1, then decodes them again. For example, the UTF-8 bytes C3 A9 read as 'Ã©'
      // become 'é' with encoding UTF-8. Characters outside ISO-8859-1 turn into '?' in getBytes.
      ret = new String(value.getBytes("ISO-8859-1"), encoding);
    }
    return ret;
  }

}
