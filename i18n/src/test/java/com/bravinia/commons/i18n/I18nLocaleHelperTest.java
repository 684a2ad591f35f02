/*
 * Tests the order in which I18nLocaleHelper picks a platform locale. The "locale" request
 * parameter comes first, then the emv_locale cookie, then the request locale, then EN_US. It also
 * tests the conversions between java.util.Locale and I18nLocale and the locale parameter added to
 * URLs.
 */
package com.bravinia.commons.i18n;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.bravinia.commons.i18n.shared.I18nLocale;

import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class I18nLocaleHelperTest {

    /**
     * A null parameter makes getParameterValues answer null, as a servlet container does for an
     * absent parameter.
     */
    private static HttpServletRequest request(String localeParameter, Locale requestLocale, Cookie... cookies) {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getParameterValues("locale")).thenReturn(localeParameter == null ? null : new String[] { localeParameter });
        when(request.getCookies()).thenReturn(cookies);
        when(request.getLocale()).thenReturn(requestLocale);
        return request;
    }

    @Test
    public void theLocaleAttributeComesFirst() {
        // The trailing CR LF does not stop "fr-FR" from matching, and the parameter wins over both
        // the cookie and the US request locale.
        HttpServletRequest request = request("fr-FR\r\n", Locale.US, new Cookie("emv_locale", "en-US"));
        assertEquals(I18nLocale.FR_FR, I18nLocaleHelper.getI18nLocale(request, true));
        // With false the parameter is given in the id form, "fr_fr", and its case is ignored.
        assertEquals(Locale.FRANCE, I18nLocaleHelper.getLocale(request("fr_fr", Locale.US), false));
    }

    @Test
    public void thenTheCookieThenTheRequestLocale() {
        // "xx-XX" matches no locale, so the cookies are read next. "other" and "EMV_LOCALE" with
        // "de-DE" give nothing, and the emv_locale cookie "fr-FR" decides.
        assertEquals(I18nLocale.FR_FR, I18nLocaleHelper.getI18nLocale(
                request("xx-XX", Locale.US, new Cookie("other", "en-US"), new Cookie("EMV_LOCALE", "de-DE"), new Cookie("emv_locale", "fr-FR")), true));
        assertEquals(I18nLocale.FR_FR, I18nLocaleHelper.getI18nLocale(request(null, Locale.FRANCE), true));
        // Germany is no platform locale, so the default EN_US is returned.
        assertEquals(I18nLocale.EN_US, I18nLocaleHelper.getI18nLocale(request(null, Locale.GERMANY), true));
    }

    @Test
    public void conversions() {
        assertEquals(Locale.FRANCE, I18nLocaleHelper.convertToLocale(I18nLocale.FR_FR));
        assertEquals(I18nLocale.EN_US, I18nLocaleHelper.convertToI18nLocale(Locale.US));
        // A Locale with no platform match converts to the default EN_US.
        assertEquals(I18nLocale.EN_US, I18nLocaleHelper.convertToI18nLocale(Locale.JAPAN));
    }

    @Test
    public void theLocaleParameterIsAddedToUrls() {
        assertEquals("/page?locale=fr-FR", I18nLocaleHelper.addLangToURL("/page", "fr-FR"));
        // A blank language gives en-US, joined with '&' because the URL already has a query.
        assertEquals("/page?a=1&locale=en-US", I18nLocaleHelper.addLangToURL("/page?a=1", " "));
        // A null URL gives the empty string rather than a URL holding only the parameter.
        assertEquals("", I18nLocaleHelper.addLangToURL(null, "fr-FR"));
    }
}
