/*
 * Calls doFilter on five filters using Mockito mocks of the request, the response and the chain.
 * Each test then checks what the chain received or what reached the response. Filters that need
 * init get a FilterConfig from config, whose servlet context returns an EmvProperties under the
 * "properties" attribute. When a filter wraps the request or response, an ArgumentCaptor takes the
 * wrapper handed to the chain so the test can call it directly.
 */
package com.bravinia.commons.http.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.bravinia.commons.http.filters.sso.PPFilter;
import com.bravinia.commons.properties.EmvProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * The branches of the filters that the example webapp does not take.
 */
public class FiltersTest {

	/**
	 * JUnit builds a new instance for each test method, so every test starts with fresh, unstubbed
	 * mocks.
	 */
	private final HttpServletRequest request = mock(HttpServletRequest.class);

	private final HttpServletResponse response = mock(HttpServletResponse.class);

	private final FilterChain chain = mock(FilterChain.class);

	/**
	 * Init parameters are given as name/value pairs; an odd count would fail on parameters[i + 1].
	 */
	private static FilterConfig config(String... parameters) {
		FilterConfig config = mock(FilterConfig.class);
		ServletContext context = mock(ServletContext.class);
		// Any lookup through the context's class loader uses the test class path.
		when(context.getClassLoader()).thenReturn(FiltersTest.class.getClassLoader());
		EmvProperties properties = new EmvProperties();
		properties.setProperty("default.platform.url", " https://platform.example.test/ ");
		when(context.getAttribute("properties")).thenReturn(properties);
		when(config.getServletContext()).thenReturn(context);
		for (int i = 0; i < parameters.length; i += 2) {
			when(config.getInitParameter(parameters[i])).thenReturn(parameters[i + 1]);
		}
		// Any loop over the init parameter names sees none; only the stubbed names answer
		// getInitParameter.
		when(config.getInitParameterNames()).thenReturn(Collections.<String> emptyEnumeration());
		return config;
	}

	@Test
	public void anUnsupportedEncodingFallsBackToUtf8() throws Exception {
		CharsetFilter filter = new CharsetFilter();
		filter.init(config("encoding", "no-such-charset"));
		// setCharacterEncoding with the configured charset fails, which sends the filter down its
		// UTF-8 fallback.
		doThrow(new UnsupportedEncodingException()).when(request).setCharacterEncoding("no-such-charset");
		// The header is the UTF-8 bytes of "café" read as ISO-8859-1, giving "cafÃ©"; the wrapped
		// request must give back "café", so the wrapper decodes header values again.
		when(request.getHeader("X-Name")).thenReturn(new String("caf\u00e9".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));

		filter.doFilter(request, response, chain);

		verify(request).setCharacterEncoding("UTF-8");
		ArgumentCaptor<ServletRequest> passed = ArgumentCaptor.forClass(ServletRequest.class);
		verify(chain).doFilter(passed.capture(), any(ServletResponse.class));
		assertEquals("caf\u00e9", ((HttpServletRequest) passed.getValue()).getHeader("X-Name"));
		// The wrapper's getInputStream reaches the wrapped request, because the IOException from
		// the mock comes out of the wrapper.
		when(request.getInputStream()).thenThrow(new IOException("closed"));
		assertThrows(IOException.class, () -> passed.getValue().getInputStream());
	}

	@Test
	public void theLoggedBodyStillReachesTheChain() throws Exception {
		// Log4j levels are global, so DEBUG stays set for the LogFilter logger in later tests run
		// in the same JVM.
		Logger.getLogger(LogFilter.class).setLevel(Level.DEBUG);
		LogFilter filter = new LogFilter();
		filter.init(config("ActiveEntitylogging", "true"));
		when(request.getMethod()).thenReturn("POST");
		when(request.getRequestURL()).thenReturn(new StringBuffer("http://localhost/app"));
		when(request.getParameterNames()).thenReturn(Collections.<String> emptyEnumeration());
		when(request.getHeaderNames()).thenReturn(Collections.<String> emptyEnumeration());
		ByteArrayInputStream body = new ByteArrayInputStream("{\"a\":1}".getBytes(StandardCharsets.UTF_8));
		// The stream reads from one ByteArrayInputStream and can be read only once. If the chain
		// still sees the whole body after the filter logged it, the filter must pass on a copy.
		when(request.getInputStream()).thenReturn(new ServletInputStream() {
			public int read() {
				return body.read();
			}
		});

		filter.doFilter(request, response, chain);

		ArgumentCaptor<ServletRequest> passed = ArgumentCaptor.forClass(ServletRequest.class);
		verify(chain).doFilter(passed.capture(), any(ServletResponse.class));
		assertEquals("{\"a\":1}", IOUtils.toString(passed.getValue().getInputStream(), StandardCharsets.UTF_8));
	}

	@Test
	public void thePPFilterRemovesOnlyTheLeadingContextPath() throws Exception {
		// The context "/app" is also the start of "apple". The forward path must be "/apple/list",
		// so only the leading "/app" is removed.
		when(request.getRequestURI()).thenReturn("/app/apple/list");
		when(request.getContextPath()).thenReturn("/app");
		RequestDispatcher dispatcher = mock(RequestDispatcher.class);
		when(request.getRequestDispatcher("/apple/list")).thenReturn(dispatcher);

		new PPFilter().doFilter(request, response, chain);

		verify(dispatcher).forward(request, response);
	}

	@Test
	public void aSecureRequestPassesTheHttpsFilter() throws Exception {
		HTTPSFilter filter = new HTTPSFilter();
		filter.init(config());
		when(request.isSecure()).thenReturn(true);

		filter.doFilter(request, response, chain);

		verify(chain).doFilter(request, response);
		// A mocked plain ServletRequest answers false to isSecure by default, and doFilter then
		// throws ServletException instead of calling the chain.
		assertThrows(javax.servlet.ServletException.class, () -> filter.doFilter(mock(ServletRequest.class), response, chain));
	}

	@Test
	public void aCallbackThatIsNoIdentifierLeavesTheResponseUntouched() throws Exception {
		JSONPRequestFilter filter = new JSONPRequestFilter();
		filter.init(config());
		when(request.getMethod()).thenReturn("GET");
		// A callback that is not a plain identifier makes the filter pass the original request and
		// response to the chain without wrapping them.
		when(request.getParameter("callback")).thenReturn("alert(document.cookie)");

		filter.doFilter(request, response, chain);

		verify(chain).doFilter(request, response);
	}

	@Test
	public void theJsonpFilterWrapsAnUnflushedWriterAndDropsTheShorterLength() throws Exception {
		JSONPRequestFilter filter = new JSONPRequestFilter();
		filter.init(config());
		when(request.getMethod()).thenReturn("GET");
		when(request.getParameter("callback")).thenReturn("cb");
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		when(response.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) {
				sent.write(b);
			}
		});
		// The stubbed chain plays the servlet. It declares a length of 7 and prints the body
		// through the wrapper's writer without flushing.
		doAnswer(call -> {
			ServletResponse wrapper = call.getArgument(1);
			wrapper.setContentLength(7);
			wrapper.getWriter().print("{\"a\":1}");
			return null;
		}).when(chain).doFilter(any(ServletRequest.class), any(ServletResponse.class));

		filter.doFilter(request, response, chain);

		// The 7 bytes of body become the 12 bytes "cb(" + body + ");". This shows the filter
		// flushes the writer itself and writes the padded text to the real output stream.
		assertEquals("cb({\"a\":1});", sent.toString("UTF-8"));
		// The declared length of 7 is shorter than the padded output and never reaches the real
		// response.
		verify(response, never()).setContentLength(anyInt());
	}
}
