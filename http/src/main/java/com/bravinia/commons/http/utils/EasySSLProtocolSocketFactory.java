/*
 * Adapts a JSSE SSLSocketFactory to the SecureProtocolSocketFactory of HttpClient 3. The
 * constructor builds one TLS context with EasyX509TrustManager as its only trust manager, and the
 * provider's defaults for keys and randomness. Each createSocket delegates to the factory of that
 * context.
 */
package com.bravinia.commons.http.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * HttpClient 3 socket factory whose SSL sockets trust any server certificate
 * ({@link EasyX509TrustManager}).
 */
public class EasySSLProtocolSocketFactory implements SecureProtocolSocketFactory {

	private final SSLSocketFactory socketFactory;

	public EasySSLProtocolSocketFactory() throws GeneralSecurityException {
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] { new EasyX509TrustManager() }, null);
		socketFactory = context.getSocketFactory();
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return socketFactory.createSocket(host, port);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort) throws IOException {
		return socketFactory.createSocket(host, port, clientHost, clientPort);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, HttpConnectionParams params) throws IOException {
		// A timeout of 0 means none, so the plain four-argument call is used. Otherwise the socket
		// is created unconnected, bound to the local address and port, then connected with the
		// timeout in milliseconds, which the four-argument call cannot take.
		int timeout = params.getConnectionTimeout();
		if (timeout == 0) {
			return createSocket(host, port, localAddress, localPort);
		}
		Socket socket = socketFactory.createSocket();
		socket.bind(new InetSocketAddress(localAddress, localPort));
		socket.connect(new InetSocketAddress(host, port), timeout);
		return socket;
	}

	/**
	 * Layers TLS over a socket that is already connected. autoClose decides whether closing the
	 * TLS socket also closes the socket below it.
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return socketFactory.createSocket(socket, host, port, autoClose);
	}
}
