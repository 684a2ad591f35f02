package com.bravinia.commons.example;

import java.io.File;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts an embedded Jetty on the example webapp, at http://127.0.0.1:PORT/example/ (system
 * properties "port", 8080 by default, and "example.webapp", the webapp folder). The absolute paths
 * of the configuration files of WEB-INF/conf are handed to the context as its init parameters.
 */
public final class ExampleLauncher {

    public static final String CONTEXT_PATH = "/example";

    private ExampleLauncher() {
    }

    public static Server start(final int port, final File webapp) throws Exception {
        final File conf = new File(webapp, "WEB-INF/conf").getAbsoluteFile();
        final Server server = new Server();
        final ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);

        final WebAppContext context = new WebAppContext(webapp.getAbsolutePath(), CONTEXT_PATH);
        context.setParentLoaderPriority(true);
        context.setThrowUnavailableOnStartupException(true);
        context.setInitParameter("absolutePath", webapp.getAbsolutePath());
        context.setInitParameter("absoluteConfigPath", new File(conf, "local.properties").getPath());
        context.setInitParameter("absoluteGlobalConfigPath", new File(conf, "global.properties").getPath());
        context.setInitParameter("log4jPath", new File(conf, "log4j.properties").getPath());
        context.setInitParameter("configPaths", conf.getPath());
        server.setHandler(context);
        server.start();
        return server;
    }

    public static void main(final String[] args) throws Exception {
        start(Integer.getInteger("port", 8080), new File(System.getProperty("example.webapp", "src/main/webapp"))).join();
    }
}
