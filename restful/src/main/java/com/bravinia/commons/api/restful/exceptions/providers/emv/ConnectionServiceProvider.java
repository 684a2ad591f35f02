/*
 * Maps a ConnectionServiceException to 403 Forbidden, using its fault info description as the
 * entity message; a blank description falls back to Forbidden, and the entry is logged at DEBUG.
 */
package com.bravinia.commons.api.restful.exceptions.providers.emv;

import com.bravinia.commons.api.exception.connection.ConnectionServiceException;
import com.bravinia.commons.api.restful.exceptions.providers.ProviderResponseBuilder;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class ConnectionServiceProvider implements ExceptionMapper<ConnectionServiceException> {

	@Override
	public Response toResponse(final ConnectionServiceException exception) {
		return ProviderResponseBuilder.toResponse(Status.FORBIDDEN, exception.getFaultInfo().getDescription());
	}
}
