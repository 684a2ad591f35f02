package com.bravinia.commons.http.utils;

import java.math.BigInteger;
import java.security.SecureRandom;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Help cookie class.
 * 
 */
public class HelpCookie {

	/** Help cookie name. */
	public static final String COOKIE_NAME = "ccmdhelp";

	/**
	 * Add help session cookie.
	 * 
	 * @param response : HttpServletResponse
	 * @deprecated : Use {@link #createHelpCookie(HttpServletRequest, String...)}.
	 */
	@Deprecated
	public static void addHelpCookie(HttpServletResponse response) {
		String cookieValue = new BigInteger(50, new SecureRandom()).toString(10);
		Cookie cookie = new Cookie(COOKIE_NAME, cookieValue);
		cookie.setDomain(CookieHelper.COOKIE_DOMAIN);
		cookie.setPath(CookieHelper.DEFAULT_PATH);
		cookie.setMaxAge(CookieHelper.EXPIRED_AGE);
		response.addCookie(cookie);
	}

	/**
	 * Create a help session cookie, not restricted to secure connections.
	 * 
	 * @param request : HttpServletRequest
	 * @param domains : String domains
	 * @return Cookie : help cookie
	 */
	public static Cookie createHelpCookie(HttpServletRequest request, String... domains) {
		String cookieValue = new BigInteger(50, new SecureRandom()).toString(10);
		final Cookie cookie = CookieHelper.updateOrCreateCookie(request, COOKIE_NAME, cookieValue, CookieHelper.EXPIRED_AGE, domains);
		cookie.setSecure(false);
		return cookie;
	}

}
