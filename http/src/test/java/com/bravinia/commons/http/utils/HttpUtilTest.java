/*
 * Checks that the HttpUtil error and redirect helpers end the session before they answer. It also
 * checks how the base URL of a module is built: from the Referer header when one is present,
 * otherwise from the Host header.
 */
package com.bravinia.commons.http.utils;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.mockito.InOrder;

public class HttpUtilTest {

	private final HttpServletRequest request = mock(HttpServletRequest.class);

	private final HttpServletResponse response = mock(HttpServletResponse.class);

	private final HttpSession session = mock(HttpSession.class);

	@Test
	public void errorsAndRedirectsEndTheSession() throws Exception {
		// The helpers reach the session through getSession(true); any other session call would get
		// null from the mock.
		when(request.getSession(true)).thenReturn(session);

		HttpUtil.sendUnauthorizedError(request, response);
		HttpUtil.sendForbiddenError(request, response);
		HttpUtil.sendRedirect(request, response, "https://platform.example.test/");

		// InOrder requires each invalidate to come before its own sendError or sendRedirect, in
		// the order the three helpers were called.
		InOrder order = inOrder(session, response);
		order.verify(session).invalidate();
		order.verify(response).sendError(401);
		order.verify(session).invalidate();
		order.verify(response).sendError(403);
		order.verify(session).invalidate();
		order.verify(response).sendRedirect("https://platform.example.test/");
	}

	@Test
	public void theBaseUrlComesFromTheRefererElseTheHost() throws Exception {
		when(request.isSecure()).thenReturn(true);
		when(request.getHeader("referer")).thenReturn("https://portal.example.test/page?x=1");
		assertEquals("https://portal.example.test/", HttpUtil.findCcmdBaseUrlForModule(request).toString());

		HttpServletRequest plain = mock(HttpServletRequest.class);
		when(plain.getHeader("Host")).thenReturn("app.example.test:8080");
		when(plain.getHeader("User-Agent")).thenReturn("curl/8");
		assertEquals("http://app.example.test:8080/", HttpUtil.findCcmdBaseUrlForModule(plain).toString());
		assertEquals("curl/8", UserAgent.getUserAgent(plain));
	}
}
