/*
 * Checks what SuccessResponse and FailResponse send. A success response is built with status 200
 * and an XML content type, and its entity marshals each kind of result as result elements with a
 * type. A fail response is thrown inside a WebApplicationException whose response carries the
 * status given, or 500 without one, and the fail response itself as entity. The helpers marshal
 * entities with a JAXB context made for the entity's own class.
 */
package com.bravinia.commons.api.response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bravinia.commons.api.exception.connection.ConnectionExceptionDetails;
import com.bravinia.commons.api.exception.service.ExceptionDetails;
import com.bravinia.commons.api.partner.APIPartnerConnectionResult;

import java.io.StringWriter;
import java.util.Arrays;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.bind.JAXBContext;

import org.junit.Test;

public class ResponseTest {

	private static String xml(Object entity) throws Exception {
		StringWriter writer = new StringWriter();
		JAXBContext.newInstance(entity.getClass()).createMarshaller().marshal(entity, writer);
		return writer.toString();
	}

	/**
	 * sendResponse without an argument must give status 200 and XML in UTF-8. Each helper call
	 * checks this before the entity is marshalled.
	 */
	private static String xmlOf(Object result) throws Exception {
		Response response = new SuccessResponse(result).sendResponse();
		assertEquals(200, response.getStatus());
		assertEquals(MediaType.valueOf("application/xml;charset=utf-8"), response.getMetadata().getFirst("Content-Type"));
		return xml(response.getEntity());
	}

	/**
	 * A single result becomes one result element with an xsi:type naming its schema type, and it
	 * must close the response. For example, 7L gives xs:long with the text 7.
	 */
	private static void assertResult(Object result, String type, String text) throws Exception {
		String xml = xmlOf(result);
		assertTrue(xml, xml.contains("<responseStatus>success</responseStatus><result ") && xml.contains("xsi:type=\"" + type + "\"")
				&& xml.endsWith(">" + text + "</result></response>"));
	}

	@Test
	public void eachKindOfResultIsWritten() throws Exception {
		assertResult(Boolean.TRUE, "xs:boolean", "true");
		assertResult(7, "xs:int", "7");
		assertResult(7L, "xs:long", "7");
		assertResult("done", "xs:string", "done");
		// A List gives one result element per item, in list order, since ServiceResponse splits it
		// into separate elements.
		String list = xmlOf(Arrays.asList("a", "b"));
		assertTrue(list, list.contains(">a</result><result") && list.contains(">b</result></response>"));
		// An empty anonymous Entities subclass is written as an empty entities element.
		assertTrue(xmlOf(new Entities() {
		}).contains("<entities/>"));
		APIPartnerConnectionResult partner = new APIPartnerConnectionResult();
		partner.setToken("t0k3n");
		assertTrue(xmlOf(partner).contains("<apiPartnerConnectionResult><token>t0k3n</token></apiPartnerConnectionResult>"));

		// With a media type argument, that type becomes the Content-Type instead of XML.
		Response json = new SuccessResponse("done").sendResponse(MediaType.APPLICATION_JSON_TYPE);
		assertEquals(MediaType.APPLICATION_JSON_TYPE, json.getMetadata().getFirst("Content-Type"));
	}

	@Test
	public void aFailResponseIsThrownWithItsStatus() throws Exception {
		ConnectionExceptionDetails details = new ConnectionExceptionDetails();
		details.setStatus("CHECK_SESSION_FAILED");
		details.setDescription("The token is invalid");
		details.setFields(new String[] { "token" });

		// The fail response is thrown, not returned, with the status passed, here 403.
		WebApplicationException e = assertThrows(WebApplicationException.class,
				() -> new FailResponse(details).sendResponse(Response.Status.FORBIDDEN));

		assertEquals(403, e.getResponse().getStatus());
		FailResponse entity = (FailResponse) e.getResponse().getEntity();
		assertEquals("failed", entity.getResponseStatus());
		assertEquals("CHECK_SESSION_FAILED", entity.getStatus());
		assertArrayEquals(new String[] { "token" }, entity.getFields());
		// The description and fields of the details are marshalled as elements of the fail
		// response itself.
		assertTrue(xml(entity).contains("<description>The token is invalid</description><fields>token</fields>"));

		ExceptionDetails serverError = new ExceptionDetails();
		serverError.setStatus("SERVER_ERROR");
		FailResponse fail = new FailResponse(serverError);
		// Without a status, sendResponse throws with 500, and the thrown response holds the same
		// FailResponse instance.
		WebApplicationException e500 = assertThrows(WebApplicationException.class, fail::sendResponse);
		assertEquals(500, e500.getResponse().getStatus());
		assertSame(fail, e500.getResponse().getEntity());
	}
}
