/*
 * Turns an HTTP status plus an exception, a message or a prepared ExceptionEntity into a JAX-RS
 * error Response. Each variant asks ErrorLogger for a level from the status, logs a status line,
 * then wraps an entity into a response carrying that status. The overloads differ in where the
 * entity text comes from and whether a throwable is handed to the logger.
 */
package com.bravinia.commons.api.restful.exceptions.providers;

import com.bravinia.commons.api.restful.exceptions.ErrorLogger;
import com.bravinia.commons.api.restful.exceptions.entity.ExceptionEntity;
import com.bravinia.commons.constants.error.EmvError;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.StatusType;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;

public class ProviderResponseBuilder {
	
	public static Response toResponse(final StatusType status, final Throwable exception) {
		Level logLevel = ErrorLogger.getLogLevel(status);
		String errorMessage = ErrorLogger.getErrorMessage(logLevel, status, exception);
		
		ErrorLogger.logError(logLevel, errorMessage, exception);
		
		// EmvError parses the exception message into a code and a text; when that text is blank
		// the status reason phrase, such as Forbidden, is used instead.
		EmvError emvError = EmvError.extractError(exception.getMessage());
		ExceptionEntity exceptionEntity = new ExceptionEntity(emvError.getErrorCode(), 
			StringUtils.isNotBlank(emvError.getErrorMessage()) ? emvError.getErrorMessage() : status.getReasonPhrase());
		
		return buildResponse(status, exceptionEntity);
	}
	
	public static Response toResponse(final StatusType status, final String errorMessage) {
		Level logLevel = ErrorLogger.getLogLevel(status);
		String message = ErrorLogger.getErrorMessage(status, errorMessage);
		
		ErrorLogger.logError(logLevel, message);
		
		// Blank or null input falls back to the reason phrase, so a 409 with an empty message
		// carries Conflict.
		ExceptionEntity exceptionEntity = new ExceptionEntity(StringUtils.isNotBlank(errorMessage) ? errorMessage : status.getReasonPhrase());
		
		return buildResponse(status, exceptionEntity);
	}
	
	public static Response toResponse(final StatusType status, final ExceptionEntity exceptionEntity, final Throwable exception) {
		Level logLevel = ErrorLogger.getLogLevel(status);
		String errorMessage = ErrorLogger.getErrorMessage(status, exceptionEntity.getErrorMessage());
		
		ErrorLogger.logError(logLevel, errorMessage, exception);
		
		return buildResponse(status, exceptionEntity);
	}
	
	public static Response toResponse(final StatusType status, final ExceptionEntity exceptionEntity) {
		Level logLevel = ErrorLogger.getLogLevel(status);
		String errorMessage = ErrorLogger.getErrorMessage(status, exceptionEntity.getErrorMessage());
		
		ErrorLogger.logError(logLevel, errorMessage);
		
		return buildResponse(status, exceptionEntity);
	}
	
	private static Response buildResponse(final StatusType status, final ExceptionEntity exceptionEntity) {
		return Response.status(status).entity(exceptionEntity).build();
	}
}
