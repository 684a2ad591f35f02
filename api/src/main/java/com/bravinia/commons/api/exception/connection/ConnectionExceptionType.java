/*
 * Names the connection operation that failed, one constant for each step of the service: open,
 * partner open, check, retrieve, close, log action and log error.
 */
package com.bravinia.commons.api.exception.connection;

import com.bravinia.commons.api.error.APIExceptionType;

public enum ConnectionExceptionType implements APIExceptionType {

    OPEN_CONNECTION_FAILED, 
    OPEN_PARTNER_CONNECTION_FAILED,
    CHECK_SESSION_FAILED,
    RETRIEVE_SESSION_FAILED,
    CLOSE_SESSION_FAILED,
    LOG_ACTION_FAILED,
    LOG_ERROR_FAILED;
    
}
