/*
 * Unchecked JAX-RS exception carrying a ready 409 Conflict response whose body wraps the message;
 * the message is logged at DEBUG on construction.
 */
package com.bravinia.commons.api.restful.exceptions;

import com.bravinia.commons.api.restful.exceptions.providers.ProviderResponseBuilder;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response.Status;

public class ConflictException extends WebApplicationException {
	private static final long serialVersionUID = -6281269638848788998L;

	public ConflictException(final String errorMessage) {
		super(ProviderResponseBuilder.toResponse(Status.CONFLICT, errorMessage));
	}
}
