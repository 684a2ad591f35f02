/*
 * Checks SSOHelper against Mockito mocks of the servlet request and response. It covers the single
 * login header, the three CCMD_* module headers, the encoded logout URL and the group taken from a
 * DN. A 401 means a header is absent or blank. Otherwise the login is stored as a request
 * attribute.
 */
package com.bravinia.commons.http.utils;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

public class SSOHelperTest {

	/**
	 * JUnit makes a new instance for each test, so this mock is fresh per test. Within one test
	 * its calls add up, so verify(response).sendError(401) asserts exactly one 401 so far.
	 */
	private final HttpServletResponse response = mock(HttpServletResponse.class);

	/**
	 * Headers come as name/value pairs read two at a time. Any header left unstubbed answers null.
	 * getSession(true) answers a mock session rather than null.
	 */
	private static HttpServletRequest request(String... headers) {
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getSession(true)).thenReturn(mock(HttpSession.class));
		for (int i = 0; i < headers.length; i += 2) {
			when(request.getHeader(headers[i])).thenReturn(headers[i + 1]);
		}
		return request;
	}

	@Test
	public void theLoginHeaderIsSetAsAttributeOrAnswered401() throws Exception {
		HttpServletRequest request = request("X_LOGIN", "bob");
		SSOHelper.checkHeader(request, response, "X_LOGIN");
		verify(request).setAttribute(SSOHelper.DEFAULT_SSO_HEADER_LOGIN, "bob");
		verify(response, never()).sendError(401);

		// A header of only whitespace counts as missing: it gets a 401 and is never stored.
		HttpServletRequest blank = request("X_LOGIN", " ");
		SSOHelper.checkHeader(blank, response, "X_LOGIN");
		verify(response).sendError(401);
		verify(blank, never()).setAttribute(SSOHelper.DEFAULT_SSO_HEADER_LOGIN, " ");
	}

	@Test
	public void theModulesNeedAllThreeHeaders() throws Exception {
		SSOHelper.checkModulesHeader(request("CCMD_API_HOST", "api", "CCMD_MANAGER_ID", "1", "CCMD_CLIENT_ID", "2"), response);
		verify(response, never()).sendError(401);
		// CCMD_CLIENT_ID is left out, so the mock answers null for it and the single 401 of this
		// test follows.
		SSOHelper.checkModulesHeader(request("CCMD_API_HOST", "api", "CCMD_MANAGER_ID", "1"), response);
		verify(response).sendError(401);
	}

	@Test
	public void logoutUrlsAndGroups() {
		// The return URL is percent-encoded into the ReturnTo parameter, ':' as %3A and '/' as
		// %2F.
		assertEquals("/sp/logoutRequest?ReturnTo=https%3A%2F%2Fplatform.example.test%2F",
				SSOHelper.buildLogoutURL(SSOHelper.DEFAULT_SSO_LOGOUT_PAGE, "https://platform.example.test/"));
		// The CN value is taken from a DN that starts with CN=. A DN without CN comes back whole,
		// as the next line shows.
		assertEquals("Admins", SSOHelper.getGroup("CN=Admins,ou=groups,dc=example"));
		assertEquals("uid=bob,ou=people", SSOHelper.getGroup("uid=bob,ou=people"));
	}
}
