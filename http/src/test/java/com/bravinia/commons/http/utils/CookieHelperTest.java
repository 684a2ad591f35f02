/*
 * Covers CookieHelper and HelpCookie. Cookies are created with a domain chosen by matching the
 * server name against candidate domains, an existing cookie is updated in place, cookies are added
 * to a response, and the domain list is read from the context's properties.
 */
package com.bravinia.commons.http.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.bravinia.commons.properties.EmvProperties;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class CookieHelperTest {

	@Test
	public void cookiesAreSecureHttpOnlyAndBoundToTheMatchingDomain() {
		// "app.example.com" ends with the third candidate, ".example.com", so that domain is
		// chosen even though ".other.org" comes first. The cookie gets path "/", max age 60, and
		// is HttpOnly and Secure.
		Cookie cookie = CookieHelper.createCookie("session", "v", 60, "app.example.com", ".other.org", ".example.com");
		assertEquals(".example.com", cookie.getDomain());
		assertEquals("/", cookie.getPath());
		assertEquals(60, cookie.getMaxAge());
		assertTrue(cookie.isHttpOnly() && cookie.getSecure());
		// When no candidate matches the server name, no cookie is made and null is returned.
		assertNull(CookieHelper.createCookie("session", "v", 60, "app.example.com", ".other.org"));
		// The expired variant carries a max age of -1 in this case.
		assertEquals(-1, CookieHelper.createExpiredCookie("session", "v", "app.example.com", ".example.com").getMaxAge());
		// With no domains given, the cookie falls back to COOKIE_DOMAIN.
		assertEquals(CookieHelper.COOKIE_DOMAIN, CookieHelper.createExpiredCookie("session", "v").getDomain());
	}

	@Test
	public void anExistingCookieIsUpdatedElseOneIsCreated() {
		Cookie existing = new Cookie("SESSION", "old");
		HttpServletRequest request = mock(HttpServletRequest.class);
		// The cookie named "SESSION" is not first in the array, so the lookup must scan the whole
		// array.
		when(request.getCookies()).thenReturn(new Cookie[] { new Cookie("other", "x"), existing });
		when(request.getServerName()).thenReturn("app.example.com");

		// "session" finds "SESSION", so names are compared without case. The same object comes
		// back with the new value and the matched domain.
		Cookie updated = CookieHelper.updateOrCreateCookie(request, "session", "new", 10, ".example.com");
		assertSame(existing, updated);
		assertEquals("new", updated.getValue());
		assertEquals(".example.com", updated.getDomain());

		// An empty array has nothing to update, so a new cookie named "lang" is created.
		Cookie created = CookieHelper.updateOrCreateCookie(new Cookie[0], "lang", "fr", 10, ".example.com");
		assertEquals("lang", created.getName());
		// The cookie exists, but neither domain matches the server name, so the result is null.
		assertNull(CookieHelper.updateOrCreateCookie(request, "session", "new", 10, ".other.org", ".third.net"));

		HttpServletResponse response = mock(HttpServletResponse.class);
		CookieHelper.addCookies(response, created, updated);
		verify(response).addCookie(created);
		verify(response).addCookie(updated);
	}

	@Test
	public void domainsAreReadFromTheProperties() {
		ServletContext context = mock(ServletContext.class);
		EmvProperties properties = new EmvProperties();
		when(context.getAttribute("properties")).thenReturn(properties);
		// With no cookie.domain property, the list is just COOKIE_DOMAIN.
		assertArrayEquals(new String[] { CookieHelper.COOKIE_DOMAIN }, CookieHelper.splitDomains(context));

		properties.setProperty("cookie.domain", ".a.com|.b.com");
		// The separator property is used as a regular expression, so the pipe must be escaped.
		properties.setProperty("regex.cookie.domains", "\\|");
		assertArrayEquals(new String[] { ".a.com", ".b.com" }, CookieHelper.splitDomains(context));
		// Domain text that is blank gives null, not an empty array.
		assertNull(CookieHelper.splitDomains(" ", ";"));
	}

	@Test
	public void theHelpCookieIsASessionCookieForPlainHttpToo() {
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getServerName()).thenReturn("app.example.com");

		// The help cookie holds a numeric value, has max age -1 and is not Secure, so it also goes
		// out over plain HTTP.
		Cookie cookie = HelpCookie.createHelpCookie(request, ".example.com");

		assertEquals(HelpCookie.COOKIE_NAME, cookie.getName());
		assertTrue(cookie.getValue().matches("\\d+"));
		assertEquals(-1, cookie.getMaxAge());
		assertFalse(cookie.getSecure());
	}
}
