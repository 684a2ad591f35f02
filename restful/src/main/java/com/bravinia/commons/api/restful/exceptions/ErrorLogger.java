/*
 * Picks a log4j level from an HTTP status family, builds the status line text for a caught
 * exception, and writes it to one shared logger. Callers first ask getLogLevel, then pass that
 * level to getErrorMessage and logError, so the level decides both the message form and whether a
 * stack trace is attached.
 */
package com.bravinia.commons.api.restful.exceptions;

import java.text.MessageFormat;

import javax.ws.rs.core.Response.StatusType;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ErrorLogger {
	private static final Logger LOGGER = Logger.getLogger(ErrorLogger.class);

	/**
	 * Only the 4xx client error family drops to DEBUG; every other family stays at ERROR, so 404
	 * gives DEBUG while 500 gives ERROR.
	 */
	public static Level getLogLevel(final StatusType status) {
		Level level = Level.ERROR;
		
		switch (status.getFamily()) {
			case CLIENT_ERROR:
				level = Level.DEBUG;
		}
		
		return level;
	}
	
	public static String getErrorMessage(final Level logLevel, final StatusType status, final Throwable throwable) {
		String errorMessage;
		
		// At WARN and above the exception itself is logged with its stack trace
		if (logLevel.isGreaterOrEqual(Level.WARN)) {
			errorMessage = MessageFormat.format("Returned status code {0} ({1}) for caught exception:", status.getStatusCode(), status.getReasonPhrase());
		} else {
			// Below WARN no stack trace is written, so the exception message is folded into the
			// text instead; a null message is formatted as null.
			errorMessage = getErrorMessage(status, throwable.getMessage());
		}
		
		return errorMessage;
	}
	
	public static String getErrorMessage(final StatusType status, String throwableMessage) {
		return MessageFormat.format("Returned status code {0} ({1}) for caught exception: {2}", 
			status.getStatusCode(), status.getReasonPhrase(), throwableMessage);
	}
	
	public static void logError(final Level logLevel, final String errorMessage) {
		logError(logLevel, errorMessage, null);
	}
	
	public static void logError(final Level logLevel, final String errorMessage, final Throwable exception) {
		if ((logLevel.isGreaterOrEqual(Level.WARN)) && (exception != null)) {
			LOGGER.log(logLevel, errorMessage, exception);
		} else {
			LOGGER.log(logLevel, errorMessage);
		}
	}
}
