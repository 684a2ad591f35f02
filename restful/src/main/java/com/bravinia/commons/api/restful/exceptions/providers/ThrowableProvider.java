/*
 * Catch-all JAX-RS mapper for throwables without a narrower mapper: web exceptions keep the
 * response they already hold, anything else becomes a 500.
 */
package com.bravinia.commons.api.restful.exceptions.providers;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class ThrowableProvider implements ExceptionMapper<Throwable> {

	@Override
	public Response toResponse(final Throwable exception) {
		Response response = null;

		if (exception instanceof WebApplicationException) {
			response = ((WebApplicationException) exception).getResponse();
		} else {
			// VM errors such as OutOfMemoryError get a bare 500 with no logging and no entity
			// body.
			if (exception instanceof VirtualMachineError) {
				response = Response.status(Status.INTERNAL_SERVER_ERROR).build();
			} else {
				response = ProviderResponseBuilder.toResponse(Status.INTERNAL_SERVER_ERROR, exception);
			}
		}

		return response;
	}
}
