/*
 * Exercises I18nCookie.updateOrCreateLocaleCookie on a request from app.example.com with a French
 * request locale. Of the given domains, the one the server name ends with becomes the cookie
 * domain. An existing emv_locale cookie is reused with a new value, or a new one-year cookie is
 * made. Null comes back when no domain matches.
 */
package com.bravinia.commons.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.bravinia.commons.i18n.shared.I18nLocale;

import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class I18nCookieTest {

    private final HttpServletResponse response = mock(HttpServletResponse.class);

    /**
     * The varargs array goes straight to getCookies, so no arguments give an empty array rather
     * than null.
     */
    private static HttpServletRequest request(Cookie... cookies) {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getServerName()).thenReturn("app.example.com");
        when(request.getLocale()).thenReturn(Locale.FRANCE);
        when(request.getCookies()).thenReturn(cookies);
        return request;
    }

    @Test
    public void theCookieIsMadeForTheMatchingDomain() {
        // ".other.org" is no suffix of app.example.com, so ".example.com" is chosen. With no
        // locale argument the value comes from the request locale, France, in ISO form "fr-FR".
        Cookie cookie = I18nCookie.updateOrCreateLocaleCookie(request(), response, ".other.org", ".example.com");

        assertEquals("emv_locale", cookie.getName());
        assertEquals("fr-FR", cookie.getValue());
        assertEquals(".example.com", cookie.getDomain());
        // 31536000 seconds is 365 days.
        assertEquals(31536000, cookie.getMaxAge());
        assertFalse(cookie.getSecure());
    }

    @Test
    public void anExistingCookieTakesTheGivenLocale() {
        Cookie existing = new Cookie("emv_locale", "fr-FR");

        Cookie cookie = I18nCookie.updateOrCreateLocaleCookie(request(existing), response, I18nLocale.EN_US, ".example.com");

        // The same Cookie object is returned with only its value replaced, not a new cookie.
        assertSame(existing, cookie);
        assertEquals("en-US", cookie.getValue());
    }

    @Test
    public void aForeignDomainGivesNoCookie() {
        // Neither domain ends app.example.com, so there is no cookie, whether or not a locale is
        // given.
        assertNull(I18nCookie.updateOrCreateLocaleCookie(request(), response, ".other.org", ".third.net"));
        assertNull(I18nCookie.updateOrCreateLocaleCookie(request(), response, I18nLocale.FR_FR, ".other.org", ".third.net"));
    }
}
