/*
 * Starts one embedded Jetty server on the loopback interface the first time http or https is asked
 * for, and caches the two base URIs for every later test of the JVM. start makes a throwaway
 * PKCS12 keystore with the JDK's keytool, opens a plain and a TLS connector on ports the OS picks,
 * and mounts Jersey's servlet under /api, where it scans the two listed packages.
 */
package com.bravinia.commons.api.restful;

import com.bravinia.commons.properties.EmvProperties;
import com.sun.jersey.spi.container.servlet.ServletContainer;

import java.io.File;
import java.net.URI;

import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.ssl.SslContextFactory;

/**
 * Jersey 1's servlet in an embedded Jetty on 127.0.0.1, over HTTP and over HTTPS with a self-signed
 * certificate made for the run; started once for the test JVM.
 */
public final class RestfulTestServer {

	private static URI http;

	private static URI https;

	private RestfulTestServer() {
	}

	public static synchronized URI http() throws Exception {
		// http stays null if start throws, so the next call tries again.
		if (http == null) {
			start();
		}
		return http;
	}

	public static synchronized URI https() throws Exception {
		// Makes sure the server is running; start sets both URIs together.
		http();
		return https;
	}

	private static void start() throws Exception {
		File keystore = File.createTempFile("restful", ".p12");
		// keytool fails on an existing empty keystore file, so only the unique path is kept.
		keystore.delete();
		keystore.deleteOnExit();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
				"-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-validity", "2", "-storetype", "PKCS12",
				"-keystore", keystore.getPath(), "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}

		Server server = new Server();
		ServerConnector plain = new ServerConnector(server);
		plain.setHost("127.0.0.1");
		SslContextFactory.Server ssl = new SslContextFactory.Server();
		ssl.setKeyStorePath(keystore.getPath());
		ssl.setKeyStorePassword("changeit");
		ssl.setKeyStoreType("PKCS12");
		ServerConnector secure = new ServerConnector(server, ssl);
		secure.setHost("127.0.0.1");
		server.setConnectors(new Connector[] { plain, secure });

		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/");
		EmvProperties properties = new EmvProperties();
		// SampleResourceTest expects these two values back as Access-Control-Allow-Origin and
		// Access-Control-Allow-Methods.
		properties.setProperty("access.control.allow.origin", "https://app.example");
		properties.setProperty("access.control.allow.methods", "GET, POST, PUT, DELETE");
		context.setAttribute("properties", properties);
		ServletHolder jersey = context.addServlet(ServletContainer.class, "/api/*");
		jersey.setInitParameter("com.sun.jersey.config.property.packages",
				"com.bravinia.commons.api.restful.exceptions.providers;com.bravinia.commons.api.restful.sample");
		server.setHandler(context);
		server.start();

		// Read after start: the connectors were left on port 0 and only now hold their bound
		// ports.
		http = URI.create("http://127.0.0.1:" + plain.getLocalPort() + "/api");
		https = URI.create("https://127.0.0.1:" + secure.getLocalPort() + "/api");
	}
}
