/*
 * Maps the JPA EntityNotFoundException to 404 Not Found, logged at DEBUG without a stack trace;
 * the body takes its code and text from EmvError parsing of the exception message.
 */
package com.bravinia.commons.api.restful.exceptions.providers.jpa;

import com.bravinia.commons.api.restful.exceptions.providers.ProviderResponseBuilder;

import javax.persistence.EntityNotFoundException;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class EntityNotFoundProvider implements ExceptionMapper<EntityNotFoundException> {

	@Override
	public Response toResponse(final EntityNotFoundException exception) {
		return ProviderResponseBuilder.toResponse(Status.NOT_FOUND, exception);
	}
}
