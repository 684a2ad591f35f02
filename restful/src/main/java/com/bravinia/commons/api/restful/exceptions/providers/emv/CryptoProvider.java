/*
 * Maps a CryptoException to 403 Forbidden, logged at DEBUG without a stack trace; the body holds
 * the code and text EmvError extracts from the exception message.
 */
package com.bravinia.commons.api.restful.exceptions.providers.emv;

import com.bravinia.commons.api.restful.exceptions.providers.ProviderResponseBuilder;

import evision.crypto.CryptoException;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class CryptoProvider implements ExceptionMapper<CryptoException> {

	@Override
	public Response toResponse(final CryptoException exception) {
		return ProviderResponseBuilder.toResponse(Status.FORBIDDEN, exception);
	}
}
