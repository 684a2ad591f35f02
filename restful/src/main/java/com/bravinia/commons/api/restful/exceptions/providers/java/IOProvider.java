/*
 * Maps any IOException to 500 Internal Server Error; as a server error it is logged at ERROR with
 * its stack trace, and the body holds EmvError-parsed code and text.
 */
package com.bravinia.commons.api.restful.exceptions.providers.java;

import com.bravinia.commons.api.restful.exceptions.providers.ProviderResponseBuilder;

import java.io.IOException;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class IOProvider implements ExceptionMapper<IOException> {

	@Override
	public Response toResponse(final IOException exception) {
		return ProviderResponseBuilder.toResponse(Status.INTERNAL_SERVER_ERROR, exception);
	}
}
