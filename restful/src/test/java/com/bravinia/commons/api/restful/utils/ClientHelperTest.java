/*
 * Exercises the two client factories, ClientHelper on the plain Jersey Client and
 * ApacheClientHelper on Apache HttpClient 3, against RestfulTestServer, along with
 * AbstractClientHelper's static request and response helpers. Most tests loop over both clients so
 * that each assertion holds for either transport. getPartialRequestBuilder joins the path segments
 * onto the base URI and adds query parameters and headers before the HTTP method is chosen. Other
 * checks cover copying responses and servlet request headers, the Apache connection pool limits,
 * and the byPassVerifHTTPS flag against the self-signed certificate.
 */
package com.bravinia.commons.api.restful.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.bravinia.commons.api.restful.RestfulTestServer;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.client.apache.ApacheHttpClient;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class ClientHelperTest {

	/** A plain bean, no annotations: read by the POJO mapping that the helpers switch on. */
	public static class PlainError {
		/**
		 * Public fields named like ExceptionEntity's, so the JSON error body binds without
		 * annotations.
		 */
		public String errorCode;
		public String errorMessage;
	}

	@Test
	public void bothClientsCallWithPathQueryAndHeadersAndHideThePassword() throws Exception {
		StringWriter log = new StringWriter();
		// Captures the helper's log4j output; SimpleLayout writes the level, a dash and the
		// message, which the checks below match.
		Logger.getLogger(AbstractClientHelper.class).addAppender(new WriterAppender(new SimpleLayout(), log));
		MultivaluedMap<String, String> query = new MultivaluedMapImpl();
		query.add("q", "x");
		query.add("password", "secret");

		for (Client client : new Client[] { ClientHelper.createClient(5000, false), ApacheClientHelper.createClient(5000, false) }) {
			String body = AbstractClientHelper.getPartialRequestBuilder(client, RestfulTestServer.http(), query,
					Collections.singletonMap("X-Token", "t0k3n"), "items", "7").get(String.class);
			assertEquals("item 7 q=x token=t0k3n", body);
		}

		assertTrue(log.toString(), log.toString().contains("INFO - Call resource: " + RestfulTestServer.http() + "/items/7?"));
		// The password value must appear masked, and the secret must not appear anywhere in the
		// log.
		assertTrue(log.toString(), log.toString().contains("password=*****"));
		assertFalse(log.toString(), log.toString().contains("secret"));
	}

	@Test
	public void bothClientsReadAJsonAnswerIntoAPlainBean() throws Exception {
		for (Client client : new Client[] { ClientHelper.createClient(5000, false), ApacheClientHelper.createClient(5000, false) }) {
			ClientResponse response = AbstractClientHelper.getPartialRequestBuilder(client, RestfulTestServer.http(), "items", "fail", "illegal")
					.accept(MediaType.APPLICATION_JSON_TYPE).get(ClientResponse.class);
			// fail/illegal answers 400 with PARAMETER_INVALID, here as JSON because of the Accept
			// type.
			assertEquals(400, response.getStatus());
			PlainError error = response.getEntity(PlainError.class);
			assertEquals("PARAMETER_INVALID", error.errorCode);
			assertEquals("Parameter 'limit' is invalid: abc", error.errorMessage);
		}
	}

	@Test
	public void responsesAndRequestHeadersAreHandedOn() throws Exception {
		Client client = ClientHelper.createClient(5000, false);
		ClientResponse clientResponse = AbstractClientHelper.getPartialRequestBuilder(client, RestfulTestServer.http(), "items", "7")
				.get(ClientResponse.class);

		Response response = AbstractClientHelper.convertClientResponseToResponse(clientResponse).build();
		assertEquals(200, response.getStatus());
		assertEquals(clientResponse.getHeaders().getFirst("Content-Type"), response.getMetadata().getFirst("Content-Type"));
		// The copy keeps the status and headers but must not carry Transfer-Encoding over.
		assertFalse(response.getMetadata().containsKey("Transfer-Encoding"));

		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getHeaderNames()).thenReturn(Collections.enumeration(Collections.singletonList("X-Token")));
		when(request.getHeaders("X-Token")).thenReturn(Collections.enumeration(Arrays.asList("fromRequest", "again")));
		String body = AbstractClientHelper.addHttpRequestHeaders(
				AbstractClientHelper.getPartialRequestBuilder(client, RestfulTestServer.http(), "items", "8"), request).get(String.class);
		// Both values of the servlet request's X-Token header are forwarded and reach the resource
		// joined by a comma.
		assertEquals("item 8 q=null token=fromRequest,again", body);

		ClientResponse twoCookies = mock(ClientResponse.class);
		MultivaluedMap<String, String> headers = new MultivaluedMapImpl();
		headers.add("Set-Cookie", "a=1");
		headers.add("Set-Cookie", "b=2");
		when(twoCookies.getStatus()).thenReturn(200);
		when(twoCookies.getHeaders()).thenReturn(headers);
		// Repeated Set-Cookie headers stay separate values, in order, instead of being merged.
		assertEquals(Arrays.asList("a=1", "b=2"),
				AbstractClientHelper.convertClientResponseToResponse(twoCookies).build().getMetadata().get("Set-Cookie"));
	}

	@Test
	public void theApacheClientsConnectionManagerHoldsThePoolLimits() throws Exception {
		HttpConnectionManagerParams params = ((ApacheHttpClient) ApacheClientHelper.createClient(5000, false)).getClientHandler()
				.getHttpClient().getHttpConnectionManager().getParams();
		// The total and per-host limits are both 100, so one host may use the whole pool.
		assertEquals(100, params.getMaxTotalConnections());
		assertEquals(100, params.getMaxConnectionsPerHost(HostConfiguration.ANY_HOST_CONFIGURATION));
	}

	@Test
	public void byPassVerifHTTPSReachesASelfSignedServer() throws Exception {
		// Without the bypass, both clients reject the self-signed certificate, and the rejection
		// surfaces as ClientHandlerException.
		assertThrows(ClientHandlerException.class, () -> ClientHelper.createClient(5000, false)
				.resource(RestfulTestServer.https()).path("items/1").get(String.class));
		assertThrows(ClientHandlerException.class, () -> ApacheClientHelper.createClient(5000, false)
				.resource(RestfulTestServer.https()).path("items/1").get(String.class));

		assertEquals("item 1 q=null token=null", ClientHelper.createClient(5000, true)
				.resource(RestfulTestServer.https()).path("items/1").get(String.class));
		assertNotNull(ApacheClientHelper.createClient(5000, true)
				.resource(RestfulTestServer.https()).path("items/2").get(String.class));
		// the bypass stays with the client that asked for it
		assertThrows(ClientHandlerException.class, () -> ApacheClientHelper.createClient(5000, false)
				.resource(RestfulTestServer.https()).path("items/3").get(String.class));
	}
}
