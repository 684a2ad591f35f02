/*
 * Drives SampleResource's fail path over HTTP and checks, for each exception kind, the status and
 * the XML ExceptionEntity that the matching provider writes. check passes the kind as the
 * assertion message, so a failure names its case.
 */
package com.bravinia.commons.api.restful.exceptions.providers;

import static org.junit.Assert.assertEquals;

import com.bravinia.commons.api.restful.RestfulTestServer;
import com.bravinia.commons.api.restful.exceptions.entity.ExceptionEntity;
import com.bravinia.commons.api.restful.utils.ClientHelper;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;

import javax.ws.rs.core.MediaType;

import org.junit.Test;

/**
 * The providers, found by Jersey's package scanning, answer each exception a resource throws.
 */
public class ProvidersTest {

	private final Client client = ClientHelper.createClient(5000, false);

	private ClientResponse fail(String kind) throws Exception {
		return client.resource(RestfulTestServer.http()).path("items/fail").path(kind).accept(MediaType.APPLICATION_XML)
				.get(ClientResponse.class);
	}

	private void check(String kind, int status, String errorCode, String errorMessage) throws Exception {
		ClientResponse response = fail(kind);
		assertEquals(kind, status, response.getStatus());
		ExceptionEntity entity = response.getEntity(ExceptionEntity.class);
		assertEquals(kind, errorCode, entity.getErrorCode());
		assertEquals(kind, errorMessage, entity.getErrorMessage());
	}

	@Test
	public void eachExceptionGetsItsStatusAndEntity() throws Exception {
		check("illegal", 400, "PARAMETER_INVALID", "Parameter 'limit' is invalid: abc");
		check("notfound", 404, "OBJECT_NOT_FOUND", "Item with id: 7; not found");
		// The conflict and connection providers leave errorCode null, while the providers below
		// write an empty code.
		check("conflict", 409, null, "taken");
		// The message is the fault's description, not the exception's own message, which
		// SampleResource sets to other text.
		check("connection", 403, null, "The token is invalid");
		check("crypto", 403, "", "bad key");
		check("io", 500, "", "disk");
		check("index", 500, "", "Index: 3");
		check("persistence", 500, "", "db down");
		// The blank message is not kept; the answer carries the status reason phrase instead.
		check("other", 500, "", "Internal Server Error");
	}

	@Test
	public void aWebApplicationExceptionKeepsItsResponse() throws Exception {
		ClientResponse response = fail("webapp");
		assertEquals(410, response.getStatus());
		assertEquals("gone", response.getEntity(String.class));
	}
}
