/*
 * SOAP fault raised by the connection service, optionally carrying a details object that is sent
 * as the fault body.
 */
package com.bravinia.commons.api.exception.connection;

import javax.xml.ws.WebFault;

@WebFault(name = "ConnectionServiceException", targetNamespace = "http://connection.exception.api.commons.bravinia.com/")
public class ConnectionServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the two constructors that take details set this field; with the other three it stays
	 * null.
	 */
	private ConnectionExceptionDetails details;

	public ConnectionServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConnectionServiceException(String message) {
		super(message);
	}

	public ConnectionServiceException(Throwable cause) {
		super(cause);
	}

	public ConnectionServiceException(ConnectionExceptionDetails details) {
		super();
		this.details = details;
	}

	public ConnectionServiceException(String message, ConnectionExceptionDetails details) {
		super(message);
		this.details = details;
	}

	public ConnectionExceptionDetails getFaultInfo() {
		return details;
	}

}
