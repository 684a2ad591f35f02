package com.bravinia.commons.http.utils;

import com.bravinia.commons.properties.IEmvProperties;

import java.text.MessageFormat;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * CampaignCommander cookie helper class.
 * 
 */
public class CookieHelper {

	/** Properties key when file =&gt; that contains domain for cookies. */
	public static final String PROPS_KEY_COOKIE_DOMAIN = "cookie.domain";

	/** Properties key when file =&gt; that contains the regex used to split cookie domains. */
	public static final String PROPS_KEY_REGEX_COOKIE_DOMAINS = "regex.cookie.domains";

	/** Default regex cookie domains. */
	public static final String DEFAULT_REGEX_COOKIE_DOMAINS = ";";

	/** Default cookie domain. */
	public static final String COOKIE_DOMAIN = ".mailer.example";

	/** Cookie path. Default root, you can use null according to J2E specification. */
	public static final String DEFAULT_PATH = "/";

	/** Session cookie age. */
	public static final Integer EXPIRED_AGE = -1;

	/** Cookie age for remove cookie. */
	public static final Integer DELETED_AGE = 0;

	/** Cookie age for specify age. Ex : You can change one year age (365 * 24 * 3600). */
	public static final Integer ONE_YEAR_AGE = 365 * 24 * 3600;

	/** LOG4J Logger. */
	private static final Logger LOG = Logger.getLogger(CookieHelper.class);

	/**
	 * Create a cookie.
	 * 
	 * @param name : cookie name (String)
	 * @param value : cookie value (String)
	 * @param path : cookie path (String)
	 * @param age : cookie Age (Integer), indicates how long (in seconds) the cookie should live
	 * @param domain : if not specify, the cookie will be bound to the specific sub domain (String)
	 * @return Cookie, the cookie
	 */
	public static Cookie createCookie(String name, String value, String path, Integer age, String domain) {
		Cookie cookie = new Cookie(name, value);
		cookie.setHttpOnly(true);
		cookie.setPath(path);
		cookie.setSecure(true);
		cookie.setMaxAge(age);
		cookie.setDomain(domain);
		return cookie;
	}

	/**
	 * Create a cookie.
	 * 
	 * @param name : String. Cookie name
	 * @param value : String. Cookie value
	 * @param age : Integer. Indicates how long (in seconds) the cookie should live
	 * @return Cookie, the cookie
	 */
	public static Cookie createCookie(String name, String value, Integer age) {
		return createCookie(name, value, DEFAULT_PATH, age, COOKIE_DOMAIN);
	}

	/**
	 * Create a cookie.
	 * 
	 * @param name : String. Cookie name
	 * @param value : String. Cookie value
	 * @param age : Integer. Indicates how long (in seconds) the cookie should live
	 * @param domain : String domain
	 * @return Cookie, the cookie
	 */
	public static Cookie createCookie(String name, String value, Integer age, String domain) {
		return createCookie(name, value, DEFAULT_PATH, age, domain);
	}

	/**
	 * Create a cookie.
	 * 
	 * @param name : String. Cookie name
	 * @param value : String. Cookie value
	 * @param age : Integer. Indicates how long (in seconds) the cookie should live
	 * @param host : String host
	 * @param domains : String[] domains
	 * @return Cookie, the cookie, or null
	 */
	public static Cookie createCookie(String name, String value, Integer age, String host, String... domains) {
		if ((domains != null) && StringUtils.isNotBlank(host)) {
			for (int i = 0; i <= (domains.length - 1); i++) {
				if (host.contains(domains[i])) {
					return createCookie(name, value, DEFAULT_PATH, age, domains[i]);
				}
			}
		}
		return null;
	}

	/**
	 * Create a session cookie (max age {@link #EXPIRED_AGE}).
	 * 
	 * @param name : String. Cookie name
	 * @param value : String. Cookie value
	 * @return Cookie. the cookie
	 */
	public static Cookie createExpiredCookie(String name, String value) {
		return createCookie(name, value, EXPIRED_AGE);
	}

	/**
	 * Create a session cookie (max age {@link #EXPIRED_AGE}).
	 * 
	 * @param name : String. Cookie name
	 * @param value : String. Cookie value
	 * @param domain : String domain
	 * @return Cookie. the cookie
	 */
	public static Cookie createExpiredCookie(String name, String value, String domain) {
		return createCookie(name, value, EXPIRED_AGE, domain);
	}

	/**
	 * Create a session cookie (max age {@link #EXPIRED_AGE}).
	 * 
	 * @param name : String. Cookie name
	 * @param value : String. Cookie value
	 * @param host : String host
	 * @param domains : String[] domains
	 * @return Cookie, the cookie, or null
	 */
	public static Cookie createExpiredCookie(String name, String value, String host, String... domains) {
		if ((domains != null) && StringUtils.isNotBlank(host)) {
			for (int i = 0; i <= (domains.length - 1); i++) {
				if (host.contains(domains[i])) {
					return createCookie(name, value, EXPIRED_AGE, domains[i]);
				}
			}
		}
		return null;
	}

	/**
	 * Update or create a cookie.
	 * 
	 * @param httpServletRequest : {@link HttpServletRequest}
	 * @param name : name of cookie
	 * @param value : value of cookie
	 * @param age : Indicates how long (in seconds) the cookie should live
	 * @param domain : domain
	 * @return {@link Cookie}
	 */
	public static Cookie updateOrCreateCookie(HttpServletRequest httpServletRequest, String name, String value, Integer age, String domain) {
		final Cookie[] cookies = httpServletRequest.getCookies();
		return updateOrCreateCookie(cookies, name, value, age, domain);
	}

	/**
	 * Update or create a cookie.
	 * 
	 * @param cookies : {@link Cookie}[]
	 * @param name : name of cookie
	 * @param value : value of cookie
	 * @param age : Indicates how long (in seconds) the cookie should live
	 * @param domain : domain
	 * @return {@link Cookie}
	 */
	public static Cookie updateOrCreateCookie(Cookie[] cookies, String name, String value, Integer age, String domain) {
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (cookie.getName().equalsIgnoreCase(name)) {
					cookie.setValue(value);
					cookie.setHttpOnly(true);
					cookie.setPath(DEFAULT_PATH);
					cookie.setSecure(true);
					cookie.setMaxAge(age);
					cookie.setDomain(domain);
					return cookie;
				}
			}
		}
		return createCookie(name, value, age, domain);
	}

	/**
	 * Update or create a cookie.
	 * 
	 * @param httpServletRequest : {@link HttpServletRequest}
	 * @param name : name of cookie
	 * @param value : value of cookie
	 * @param age : Indicates how long (in seconds) the cookie should live
	 * @param domains : String[] domains
	 * @return {@link Cookie}
	 */
	public static Cookie updateOrCreateCookie(HttpServletRequest httpServletRequest, String name, String value, Integer age, String... domains) {
		final Cookie[] cookies = httpServletRequest.getCookies();
		return updateOrCreateCookie(cookies, name, value, age, httpServletRequest.getServerName(), domains);
	}

	/**
	 * Update or create a cookie.
	 * 
	 * @param cookies : {@link Cookie}[]
	 * @param name : name of cookie
	 * @param value : value of cookie
	 * @param age : Indicates how long (in seconds) the cookie should live
	 * @param host : String host
	 * @param domains : String[] domains
	 * @return {@link Cookie}, or null
	 */
	public static Cookie updateOrCreateCookie(Cookie[] cookies, String name, String value, Integer age, String host, String... domains) {
		if ((domains != null) && StringUtils.isNotBlank(host)) {
			for (int i = 0; i <= (domains.length - 1); i++) {
				if (host.contains(domains[i])) {
					return updateOrCreateCookie(cookies, name, value, age, domains[i]);
				}
			}
		}
		return null;
	}

	/**
	 * Add cookies in response.
	 * 
	 * @param httpServletResponse : {@link HttpServletResponse}
	 * @param cookies : {@link Cookie}
	 */
	public static void addCookies(HttpServletResponse httpServletResponse, Cookie... cookies) {
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				addCookie(httpServletResponse, cookie);
			}
		}
	}

	/**
	 * Add a cookie in response.
	 * 
	 * @param httpServletResponse : {@link HttpServletResponse}
	 * @param cookie : {@link Cookie}
	 */
	public static void addCookie(HttpServletResponse httpServletResponse, Cookie cookie) {
		httpServletResponse.addCookie(cookie);
		if (LOG.isDebugEnabled()) {
			LOG.debug(MessageFormat.format(
					"Added cookie \"{0}\", path \"{1}\", domain \"{2}\", max age \"{3}\"",
					cookie.getName(),
					cookie.getPath(),
					cookie.getDomain(),
					cookie.getMaxAge()));
		}
	}

	/**
	 * Split domains.
	 * 
	 * @param domains : String
	 * @param regex : String
	 * @return String[]
	 */
	public static String[] splitDomains(String domains, String regex) {
		if (StringUtils.isNotBlank(domains)) {
			return domains.split(regex);
		}
		return null;
	}

	/**
	 * Split domains.
	 * 
	 * @param servletContext : ServletContext
	 * @return String[]
	 */
	public static String[] splitDomains(ServletContext servletContext) {
		final IEmvProperties properties = (IEmvProperties) servletContext.getAttribute("properties");
		final String domains = properties.getProperty(PROPS_KEY_COOKIE_DOMAIN, COOKIE_DOMAIN);
		final String regexCookieDomains = properties.getProperty(PROPS_KEY_REGEX_COOKIE_DOMAINS, DEFAULT_REGEX_COOKIE_DOMAINS);
		return splitDomains(domains, regexCookieDomains);
	}

}
