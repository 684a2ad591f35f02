package com.bravinia.commons.api.connection;

import com.bravinia.commons.api.exception.connection.ConnectionServiceException;
import com.bravinia.commons.api.partner.APIPartnerConnectionResult;
import com.bravinia.commons.api.response.SessionDetails;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * SOAP contract for the connection service. The target namespace, the operation names and every
 * WebParam name are part of the wire format. WebMethod carries no operationName here, so each
 * operation takes its Java method name, and renaming a method renames the operation seen by
 * clients. The WebParam targetNamespace of "" makes parameter elements unqualified, and renaming a
 * Java parameter alone does not change the wire. The open methods hand out the token
 * (openConnection as a plain string, the partner variants inside APIPartnerConnectionResult).
 * checkToken, getSessionInformation, logAction, logError and closeConnection all take that token
 * back. Every operation except getErrorId reports failure only as ConnectionServiceException, so
 * clients see those failures as a SOAP fault carrying its fault info.
 */
@WebService(targetNamespace = "http://api.service.apiconnection.bravinia.com/", name = "ConnectionService")
public interface ConnectionService {

    /**
     * This WebMethod allows you to get the token.
     *
     * @param apiName
     *            the Api Name
     * @param login
     *            the login of the client made available to you
     * @param pwd
     *            the password of the client made available to you
     * @param key
     *            the manager key
     * @return the token
     * @throws ConnectionServiceException
     */
    @WebMethod
    String openConnection(@WebParam(name = "apiName", targetNamespace = "") String apiName, @WebParam(name = "login", targetNamespace = "") String login, @WebParam(name = "pwd", targetNamespace = "") String pwd, @WebParam(name = "key", targetNamespace = "") String key)
            throws ConnectionServiceException;

    /**
     * This WebMethod allows you to get the token.
     *
     * @param apiName
     *            the name of the API
     * @param login
     *            the login of the client made available to you
     * @param pwd
     *            the password of the client made available to you
     * @param partnerKey
     *            the key given to the partner
     * @return the connection result
     * @throws ConnectionServiceException
     */
    @WebMethod
    APIPartnerConnectionResult openPartnerConnection(@WebParam(name = "apiName", targetNamespace = "") String apiName, @WebParam(name = "login", targetNamespace = "") String login, @WebParam(name = "pwd", targetNamespace = "") String pwd, @WebParam(name = "partnerKey", targetNamespace = "") String partnerKey) throws ConnectionServiceException;

    /**
     * This WebMethod allows you to control if the token is valid.
     *
     * @param token
     *            The hash code which identifies you when you connect to an API.
     * @param method
     *            the calling method.
     * @param apiType
     *            the type of the API
     * @return id of the user if the connection is valid
     * @throws ConnectionServiceException
     *             if the connection isn't good.
     */
    @WebMethod
    long checkToken(@WebParam(name = "token", targetNamespace = "") String token,
            @WebParam(name = "method", targetNamespace = "") String method, @WebParam(name = "apiType", targetNamespace = "") int apiType)
            throws ConnectionServiceException;

    /**
     * Looks up session details by token. Like the other token-based operations, it reports
     * failures through ConnectionServiceException.
     */
    @WebMethod
    SessionDetails getSessionInformation(@WebParam(name = "token", targetNamespace = "") String token)
            throws ConnectionServiceException;

    /**
     * This method enables you to log any action or error.
     *
     * @param token
     *            the token
     * @param errorId
     *            the error id
     * @param method
     *            the method
     * @param status
     *            the status
     * @param message
     *            the message
     * @throws ConnectionServiceException
     *             if the error cannot be logged
     */
    @WebMethod
    void logError(@WebParam(name = "token", targetNamespace = "") String token, @WebParam(name = "errorId", targetNamespace = "") long errorId,
            @WebParam(name = "method", targetNamespace = "") String method, @WebParam(name = "status", targetNamespace = "") String status,
            @WebParam(name = "message", targetNamespace = "") String message) throws ConnectionServiceException;

    /**
     * This method enables you to log an action.
     *
     * @param token
     *            the token
     * @param method
     *            the method
     * @param sessionId
     *            the sessionId
     * @throws ConnectionServiceException
     *             if the action cannot be logged
     */
    @WebMethod
    void logAction(@WebParam(name = "token", targetNamespace = "") String token, @WebParam(name = "method", targetNamespace = "") String method,
            @WebParam(name = "sessionId", targetNamespace = "") long sessionId) throws ConnectionServiceException;

    /**
     * This WebMethod allows you to close the connection.
     *
     * @param token
     *            The hash code which identifies you when you connect to an API.
     * @throws ConnectionServiceException
     *             if the connection isn't good.
     */
    @WebMethod
    void closeConnection(@WebParam(name = "token", targetNamespace = "") String token) throws ConnectionServiceException;

    /**
     * This WebMethod allows you to get an error id.
     *
     * @return The error id
     */
    @WebMethod
    long getErrorId();

    /**
     * This WebMethod allows you to get the token in exceptional case
     *
     * @param apiName
     *            the name of the API
     * @param login
     *            the login of the client made available to you
     * @param key1
     *            the first key given to the partner
     * @param key2
     *            the second key given to the partner
     * @return the connection result
     * @throws ConnectionServiceException
     *             if the connection isn't good.
     */
    @WebMethod
    APIPartnerConnectionResult openPartnerPrivileged(@WebParam(name = "apiName", targetNamespace = "") String apiName,
            @WebParam(name = "login", targetNamespace = "") String login, @WebParam(name = "key1", targetNamespace = "") String key1,
            @WebParam(name = "key2", targetNamespace = "") String key2) throws ConnectionServiceException;

    /**
     * This WebMethod allows you to get the token in exceptional case (internal variant)
     *
     * @param apiName
     *            the name of the API
     * @param login
     *            the login of the client made available to you
     * @param key1
     *            the first key given to the partner
     * @param key2
     *            the second key given to the partner
     * @return the connection result
     * @throws ConnectionServiceException
     *             if the connection isn't good.
     */
    @WebMethod
    APIPartnerConnectionResult internalOpenPartnerConnectionPriviliged(@WebParam(name = "apiName", targetNamespace = "") String apiName,
            @WebParam(name = "login", targetNamespace = "") String login, @WebParam(name = "key1", targetNamespace = "") String key1,
            @WebParam(name = "key2", targetNamespace = "") String key2) throws ConnectionServiceException;

}
