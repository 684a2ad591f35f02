package com.bravinia.commons.http.utils;

import javax.servlet.http.HttpServletRequest;

public class UserAgent {
	
	/**
	 * Retrieves user agent from HTTP REQUEST.
	 * 
	 * @param request
	 *            the HTTP request.
	 * @return the user agent (<code>User-Agent</code> HTTP Header).
	 */
	public static String getUserAgent(HttpServletRequest request){
        // The value is null when the request has no User-Agent header.
        return request.getHeader("User-Agent");
    }
}
