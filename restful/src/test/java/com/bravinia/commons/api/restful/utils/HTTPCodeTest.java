/*
 * Checks that HTTPCode.getValueOf turns a failed-operation name into its status
 * (CHECK_SESSION_FAILED to 403, LOG_ERROR_FAILED to 500) and gives null, not an exception, for an
 * unknown name.
 */
package com.bravinia.commons.api.restful.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bravinia.commons.api.exception.connection.ConnectionExceptionType;

import javax.ws.rs.core.Response;

import org.junit.Test;

public class HTTPCodeTest {

	@Test
	public void aFailedOperationNameGivesItsStatus() {
		assertEquals(Response.Status.FORBIDDEN, HTTPCode.getValueOf(ConnectionExceptionType.CHECK_SESSION_FAILED.name()).getStatusError());
		assertEquals(Response.Status.INTERNAL_SERVER_ERROR, HTTPCode.getValueOf("LOG_ERROR_FAILED").getStatusError());
		assertNull(HTTPCode.getValueOf("UNKNOWN"));
	}
}
