/*
 * Maps JPA PersistenceException types to 500, logged at ERROR with a stack trace.
 * EntityNotFoundException is a subclass, but JAX-RS picks its nearer mapper, so it stays 404.
 */
package com.bravinia.commons.api.restful.exceptions.providers.jpa;

import com.bravinia.commons.api.restful.exceptions.providers.ProviderResponseBuilder;

import javax.persistence.PersistenceException;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class PersistenceProvider implements ExceptionMapper<PersistenceException> {

	@Override
	public Response toResponse(final PersistenceException exception) {
		return ProviderResponseBuilder.toResponse(Status.INTERNAL_SERVER_ERROR, exception);
	}
}
