package com.bravinia.commons.api.exception.connection;

import com.bravinia.commons.api.exception.service.ExceptionDetails;

/**
 * JAX-WS fault info of ConnectionServiceException: its status is a ConnectionExceptionType name.
 */
public class ConnectionExceptionDetails extends ExceptionDetails {
}
