/*
 * Maps an IllegalArgumentException to 400 Bad Request; as a client error it is logged at DEBUG,
 * message only, and the body holds EmvError-parsed code and text.
 */
package com.bravinia.commons.api.restful.exceptions.providers.java;

import com.bravinia.commons.api.restful.exceptions.providers.ProviderResponseBuilder;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class IllegalArgumentProvider implements ExceptionMapper<IllegalArgumentException> {

	@Override
	public Response toResponse(final IllegalArgumentException exception) {
		return ProviderResponseBuilder.toResponse(Status.BAD_REQUEST, exception);
	}
}
