package com.bravinia.commons.i18n;

import com.bravinia.commons.http.utils.EscapeChars;
import com.bravinia.commons.http.utils.ParamChecker;
import com.bravinia.commons.i18n.shared.I18nLocale;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Resolves the I18nLocale of a request and converts between I18nLocale and Locale.
 */
public class I18nLocaleHelper {
	private static Logger LOG = Logger.getLogger(I18nLocaleHelper.class);

	/**
	 * Convert an Locale to the I18nLocale. If the Locale doesn't exists, the default I18nLocal will be returned.
	 * 
	 * @param locale the locale to be converted.
	 * @return the I18n locale converted.
	 */
    public static I18nLocale convertToI18nLocale(final Locale locale) {
	    for (final I18nLocale i18nLocale : I18nLocale.values()) {
    		// Locale.toString gives the "en_US" form. It is compared case-insensitively, and the
    		// first match in values() order wins.
    		if (EscapeChars.forHttpHeader(locale.toString()).equalsIgnoreCase(i18nLocale.getLocaleId()))
    			return i18nLocale;
    	}

    	// Unknown locales never fail; they map to the default.
    	return I18nLocale.getDefault();
    }
    
    /**
     * Convert a I18nLocale to the Locale.
     * 
     * @param i18nLocale the locale i18n to be converted.
     * @return the Locale.
     */
    public static Locale convertToLocale(final I18nLocale i18nLocale) {
    	return new Locale(i18nLocale.getLang(), i18nLocale.getCountry());
    }

	/**
	 * Convert the locale of the HTTP request to the I18nLocale.
	 * 
	 * @param request the HTTP servlet request.
	 * @return the I18n locale converted.
	 */
	public static I18nLocale convertToI18nLocale(final HttpServletRequest request) {
		if (LOG.isDebugEnabled()) {
			// The servlet request locale comes from Accept-Language, or is the server default when
			// that header is absent.
			LOG.debug(MessageFormat.format("Language found in HTTP request \"{0}\"", request.getLocale().toString()));
		}
		return convertToI18nLocale(request.getLocale());
	}

	/**
	 * Try to get the locale from the <b><i>locale</i></b> HTTP attribute first,
	 * then from the <b><i>emv_locale</i></b> cookie and finally from the
	 * locale of the HTTP request.
	 * 
	 * @param request the {@link javax.servlet.http.HttpServletRequest} object to search
	 * for the local.
	 * @param ISOValue the value of the {@link I18nLocale} to find in the
	 *      http header.
	 * @return The local from the {@link javax.servlet.http.HttpServletRequest}.
	 */
	public static I18nLocale getI18nLocale(final HttpServletRequest request, final boolean ISOValue) {
		// The value is escaped before it is checked against the known locales. ISOValue chooses
		// which form of the locale is compared.
		final String locale = EscapeChars.forHttpHeader(ParamChecker.getFirstHttpAttributeStringValue(request, "locale"));
		if (StringUtils.isNotBlank(locale) && I18nLocale.isExist(locale, ISOValue)) {
			if (LOG.isDebugEnabled()) {
				LOG.debug(MessageFormat.format("Language found in HTTP attribute \"{0}\": \"{1}\"", "locale", locale));
			}
			return I18nLocale.getI18NLocale(locale, ISOValue);
		}
		final Cookie cookies[]=request.getCookies();
		if (cookies!=null){
			for (Cookie c:cookies){
				// Cookie names match case-insensitively. A cookie with an unknown value is
				// skipped, and the search goes on.
				if ("emv_locale".equalsIgnoreCase(c.getName())&& I18nLocale.isExist(EscapeChars.forHttpHeader(c.getValue()), ISOValue)){
					if (LOG.isDebugEnabled()) {
						LOG.debug(MessageFormat.format("Language found in the cookie \"{0}\": \"{1}\"", "emv_locale", EscapeChars.forHttpHeader(c.getValue())));
					}
					return I18nLocale.getI18NLocale(EscapeChars.forHttpHeader(c.getValue()), ISOValue);
				}
			}
			
		}
		// The last step always yields a value, since an unknown request locale maps to the
		// default.
		return I18nLocaleHelper.convertToI18nLocale(request);
	}

	/**
	 * Try to get the locale from the <b><i>locale</i></b> HTTP attribute first,
	 * then from the <b><i>emv_locale</i></b> cookie and finally from the
	 * locale of the HTTP request.
	 * 
	 * @param request the {@link javax.servlet.http.HttpServletRequest} object to search
	 * for the local.
	 * @param ISOValue the value of the {@link I18nLocale} to find in the
	 *      http header.
	 * @return The local from the {@link javax.servlet.http.HttpServletRequest}.
	 */
	public static Locale getLocale(final HttpServletRequest request, final boolean ISOValue) {
		return convertToLocale(getI18nLocale(request, ISOValue));
	}

	/**
	 * This method will append the locale parameter to the given URL.
	 * 
	 * @param URL The url to fix.
	 * @param lang The language to be appended. If this parameter is blank,
	 *        the value will be the default:
	 *        {@linkplain I18nLocale#getDefault()}
	 * 
	 * @return The url locale prepared.
	 */
	public static String addLangToURL(final String URL, final String lang) {
		// A blank URL gives "", never null.
		if (StringUtils.isBlank(URL)) {
			if (LOG.isInfoEnabled()) {
				LOG.info("URL is null or blank.");
			}
			return "";
		}

		final StringBuilder returnURL = new StringBuilder(URL);

		// "/page" becomes "/page?locale=fr_FR", and "/page?a=1" becomes "/page?a=1&locale=fr_FR".
		// An existing locale parameter is not replaced.
		if (URL.indexOf('?') == -1) {
			returnURL.append('?');
		} else {
			returnURL.append('&');
		}
		final String langUsed;
		if (StringUtils.isBlank(lang)) {
			langUsed = I18nLocale.getDefault().getLocaleISO();
		} else {
			langUsed = lang;
		}
		try {
			returnURL.append("locale").append('=').append(URLEncoder.encode(langUsed, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			LOG.error("Error while encoding: " + langUsed, e);
			// On failure the URL comes back unchanged, without the separator added above.
			return URL;
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug(MessageFormat.format("Return URL \"{0}\"", returnURL.toString()));
		}
		return returnURL.toString();
	}

}
