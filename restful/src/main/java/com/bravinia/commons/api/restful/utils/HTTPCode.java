/*
 * Pairs each named failure with a JAX-RS status and a label that starts with the status text and
 * code. getValueOf looks a constant up by name and returns null instead of throwing on an unknown
 * name.
 */
package com.bravinia.commons.api.restful.utils;

import javax.ws.rs.core.Response;

public enum HTTPCode {

    /**
     * Connection, session and manager failures map to 403. LOG_ACTION_FAILED, LOG_ERROR_FAILED and
     * SERVER_ERROR map to 500, and the last three map to 404, 304 and 400.
     */
    OPEN_CONNECTION_FAILED(Response.Status.FORBIDDEN, "Forbidden (403) : OPEN CONNECTION FAILED"), OPEN_PARTNER_CONNECTION_FAILED(
            Response.Status.FORBIDDEN, "Forbidden (403) : OPEN PARTNER CONNECTION FAILED"), CHECK_SESSION_FAILED(
            Response.Status.FORBIDDEN, "Forbidden (403) : CHECK SESSION FAILED"), RETRIEVE_SESSION_FAILED(
            Response.Status.FORBIDDEN, "Forbidden (403) : RETRIEVE SESSION FAILED"), CLOSE_SESSION_FAILED(
            Response.Status.FORBIDDEN, "Forbidden (403) : CLOSE SESSION FAILED"), LOG_ACTION_FAILED(
            Response.Status.INTERNAL_SERVER_ERROR, "Internal Server Error (500) : LOG ACTION FAILED"), LOG_ERROR_FAILED(
            Response.Status.INTERNAL_SERVER_ERROR, "Internal Server Error (500) : LOG ERROR FAILED"), GET_MANAGER_FAILED(
            Response.Status.FORBIDDEN, "Forbidden (403) : GET MANAGER FAILED"), MANAGER_NOT_EXIST_TOKEN(
            Response.Status.FORBIDDEN, "Forbidden (403) : MANAGER NOT EXIST TOKEN"), SERVER_ERROR(
            Response.Status.INTERNAL_SERVER_ERROR, "Internal Server Error (500) : SERVER ERROR"), NOT_FOUND(
            Response.Status.NOT_FOUND, "Not Found (404) : RESOURCE NOT FOUND"), NOT_MODIFIED(
            Response.Status.NOT_MODIFIED, "Not Modified (304) : RESOURCE NOT MODIFIED"), BAD_REQUEST(
            Response.Status.BAD_REQUEST, "Bad Request (400) : BAD REQUEST");

    private final Response.Status statusError;

    private final String errorLabel;

    private HTTPCode(final Response.Status statusError, final String errorLabel) {
        this.statusError = statusError;
        this.errorLabel = errorLabel;
    }

    public Response.Status getStatusError() {
        return statusError;
    }

    public String getErrorLabel() {
        return errorLabel;
    }

    /**
     * The match is exact and case-sensitive, so "not_found" yields null. A null name makes valueOf
     * throw NullPointerException, which is not caught.
     */
    public static HTTPCode getValueOf(final String value) {
        try {
            return valueOf(value);
        } catch (IllegalArgumentException iae) {
            return null;
        }
    }
}
