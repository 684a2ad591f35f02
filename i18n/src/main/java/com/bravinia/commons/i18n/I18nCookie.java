package com.bravinia.commons.i18n;

import com.bravinia.commons.http.utils.CookieHelper;
import com.bravinia.commons.i18n.shared.I18nLocale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

/**
 * <B>Utility functions related to the I18n component of the webapp.</B>
 *
 */
public class I18nCookie {

	/**
	 * The simplest way to update or create the cookie, since nothing is passed for the I18nLocale parameter.
	 * 
	 * @param request the HTTP servlet request.
	 * @param response the HTTP servlet response.
	 * @param domain the domain.
	 * @return the locale cookie.
	 */
	public static Cookie updateOrCreateLocaleCookie(final HttpServletRequest request, final HttpServletResponse response, final String domain) {
		// Passing null picks the single-domain overload with no I18nLocale, so the value is read
		// from the request.
		return updateOrCreateLocaleCookie(request, response, null, domain);
	}
	
	/**
	 * The simplest way to update or create the cookie, since nothing is passed for the I18nLocale parameter.
	 * 
	 * @param request the HTTP servlet request.
	 * @param response the HTTP servlet response.
	 * @param domains the domain(s).
	 * @return the locale cookie.
	 */
	public static Cookie updateOrCreateLocaleCookie(final HttpServletRequest request, final HttpServletResponse response, final String... domains) {
		// The first domain that is a substring of the server name wins, so list more specific
		// domains first. Returns null if none match or the server name is blank.
		if (domains != null && StringUtils.isNotBlank(request.getServerName())) {
			for (int i = 0; i <= domains.length - 1; i++) {
				if (request.getServerName().contains(domains[i])) {
					return updateOrCreateLocaleCookie(request, response, null, domains[i]);
				}
			}
		}
		return null;
	}
	
	/**
	 * This method update the locale cookie or create it if needed.
	 * 
	 * @param request the HTTP servlet request.
	 * @param response the HTTP servlet response.
	 * @param i18nLocale the I18n locale.
	 * @param domain the domain.
	 * @return the locale cookie.
	 */
	public static Cookie updateOrCreateLocaleCookie(final HttpServletRequest request, final HttpServletResponse response, final I18nLocale i18nLocale, final String domain) {
		String value;
		
		if (i18nLocale != null) {
			value = i18nLocale.getLocaleISO();
		} else {
			// The locale is taken from the "locale" attribute, then the emv_locale cookie, then
			// the request's own locale.
			value = I18nLocaleHelper.getI18nLocale(request, true).getLocaleISO();
		}
		// Cookie kept for one year (in seconds)
		final Cookie cookie = CookieHelper.updateOrCreateCookie(request, "emv_locale", value, CookieHelper.ONE_YEAR_AGE, domain);
		// Not secure-only, so the cookie is also sent over plain HTTP.
		cookie.setSecure(false);
		return cookie;
	}

	/**
	 * This method update the locale cookie or create it if needed.
	 * 
	 * @param request the HTTP servlet request.
	 * @param response the HTTP servlet response.
	 * @param i18nLocale the I18n locale.
	 * @param domains the domain(s).
	 * @return the locale cookie.
	 */
	public static Cookie updateOrCreateLocaleCookie(final HttpServletRequest request, final HttpServletResponse response, final I18nLocale i18nLocale, final String... domains) {
		// Same domain matching as the overload without a locale: first substring match wins, null
		// if none.
		if (domains != null && StringUtils.isNotBlank(request.getServerName())) {
			for (int i = 0; i <= domains.length - 1; i++) {
				if (request.getServerName().contains(domains[i])) {
					return updateOrCreateLocaleCookie(request, response, i18nLocale, domains[i]);
				}
			}
		}
		return null;
	}
}
