/*
 * Publishes InMemoryConnectionService as a JAX-WS endpoint once for the class, builds one client
 * proxy from its WSDL and drives the ConnectionService operations through real SOAP calls. Both
 * tests share the endpoint and its session map, so tokens opened in one test stay valid in the
 * other until stop. Faults thrown by the server come back as ConnectionServiceException with their
 * ConnectionExceptionDetails rebuilt, and the second test also feeds such a fault to
 * ConnectionServiceProvider.
 */
package com.bravinia.commons.api.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bravinia.commons.api.exception.connection.ConnectionServiceException;
import com.bravinia.commons.api.restful.exceptions.entity.ExceptionEntity;
import com.bravinia.commons.api.restful.exceptions.providers.emv.ConnectionServiceProvider;

import java.net.ServerSocket;
import java.net.URL;

import javax.ws.rs.core.Response;
import javax.xml.namespace.QName;
import javax.xml.ws.Endpoint;
import javax.xml.ws.Service;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.connection.InMemoryConnectionService;

/**
 * The SOAP contract: a JAX-WS proxy of ConnectionService against the stand-in published on 127.0.0.1.
 */
public class ConnectionServiceSoapTest {

    private static Endpoint endpoint;

    private static ConnectionService service;

    @BeforeClass
    public static void publish() throws Exception {
        int port;
        // Port 0 lets the OS pick a free port; the socket is closed before publish so that the
        // endpoint can bind that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String address = "http://127.0.0.1:" + port + "/connection";
        endpoint = Endpoint.publish(address, new InMemoryConnectionService());
        // The namespace and local name must match the targetNamespace and serviceName declared on
        // InMemoryConnectionService, or the WSDL lookup finds no such service.
        service = Service.create(new URL(address + "?wsdl"), new QName("http://api.service.apiconnection.bravinia.com/", "ConnectionService"))
                .getPort(ConnectionService.class);
    }

    @AfterClass
    public static void stop() {
        endpoint.stop();
    }

    @Test
    public void aTokenIsHandedOutCheckedAndClosed() throws Exception {
        String token = service.openConnection("reporting", "manager", "pwd", "managerKey");
        assertTrue(service.checkToken(token, "list", 1) > 0);
        assertEquals(token, service.getSessionInformation(token).getToken());
        service.logAction(token, "list", 1L);

        String partnerToken = service.openPartnerConnection("reporting", "partner", "pwd", "partnerKey").getToken();
        assertNotNull(partnerToken);
        service.closeConnection(partnerToken);

        // Closing removed only the partner session, so its token now fails while the first token
        // still passes the check below.
        ConnectionServiceException closed = assertThrows(ConnectionServiceException.class, () -> service.checkToken(partnerToken, "list", 1));
        assertEquals("CHECK_SESSION_FAILED", closed.getFaultInfo().getStatus());
        assertEquals("The token is invalid", closed.getFaultInfo().getDescription());
        assertTrue(service.checkToken(token, "list", 1) > 0);
    }

    @Test
    public void aFaultArrivesWithItsDetailsAndMapsTo403() {
        // The api name passes, then the blank login fails isBlank, so the login message comes
        // before the password and key checks are reached.
        ConnectionServiceException e = assertThrows(ConnectionServiceException.class, () -> service.openConnection("reporting", " ", "pwd", "key"));
        assertEquals("OPEN_CONNECTION_FAILED", e.getFaultInfo().getStatus());
        assertEquals("The login parameter is mandatory", e.getFaultInfo().getDescription());

        Response response = new ConnectionServiceProvider().toResponse(e);
        assertEquals(403, response.getStatus());
        assertEquals("The login parameter is mandatory", ((ExceptionEntity) response.getEntity()).getErrorMessage());
    }
}
