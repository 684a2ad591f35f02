/*
 * Runs the example webapp in Jetty once for the whole class and checks its listeners, filters,
 * servlets and REST resource through real HTTP calls. start asks for port 0 so that a free port is
 * picked, reads the real port back from the first connector and builds the base URL that every
 * call uses. call only opens a connection and sets headers, so a test can still write a body
 * before the request goes out. body, get and status then send the request and read the answer.
 */
package com.bravinia.commons.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravinia.commons.http.filters.LogFilter;
import com.bravinia.commons.pool.PoolFactory;
import com.bravinia.commons.properties.IEmvProperties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.DriverManager;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example webapp in Jetty, as ExampleLauncher starts it, checked over HTTP.
 */
public class ExampleWebappTest {

    /**
     * Matches the date that the monitoring answers print after OK: a four-digit year, month and
     * day separated by slashes, then hours, minutes and seconds separated by colons.
     */
    private static final String DATE = "\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}";

    private static Server server;

    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        server = ExampleLauncher.start(0, new File("src/main/webapp"));
        // getLocalPort gives the real port only after start, since port 0 was asked for.
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + ExampleLauncher.CONTEXT_PATH;
    }

    @AfterClass
    public static void stopDeregistersTheDrivers() throws Exception {
        server.stop();
        // Checked right after stop, so the webapp's shutdown must deregister each JDBC driver
        // registered with DriverManager.
        assertFalse(DriverManager.getDrivers().hasMoreElements());
    }

    private static HttpURLConnection call(String path, String... headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        // Redirects are not followed, so a 302 and its Location header reach the test.
        connection.setInstanceFollowRedirects(false);
        for (int i = 0; i < headers.length; i += 2) {
            connection.setRequestProperty(headers[i], headers[i + 1]);
        }
        return connection;
    }

    private static String body(HttpURLConnection connection) throws IOException {
        // getInputStream throws for a status of 400 or more, so the error stream is read instead.
        // It may be null when there is no body, which gives an empty text.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
    }

    private static String get(String path, String... headers) throws IOException {
        return body(call(path, headers));
    }

    private static int status(String path, String... headers) throws IOException {
        return call(path, headers).getResponseCode();
    }

    @Test
    public void theListenersSetUpPropertiesLog4jAndPools() throws Exception {
        // The listeners store the loaded properties as the servlet context attribute named
        // properties. The values come from the files under WEB-INF/conf that ExampleLauncher
        // passes as init parameters.
        IEmvProperties properties = (IEmvProperties) ((WebAppContext) server.getHandler()).getServletContext().getAttribute("properties");
        assertEquals("https://platform.example.test/", properties.getProperty("default.platform.url"));
        assertEquals("https://app.example.test", properties.getProperty("access.control.allow.origin"));
        assertEquals("example", properties.getProperty("project.context"));
        assertTrue(properties.getProperty("project.path.to.global.properties").endsWith("WEB-INF/conf/global.properties"));

        // The log4j configuration is expected to set DEBUG on LogFilter and to give the root
        // logger an appender named console.
        assertEquals(Level.DEBUG, Logger.getLogger(LogFilter.class).getEffectiveLevel());
        assertTrue(Logger.getRootLogger().getAppender("console") != null);

        // testPool queries through the pool named examplePool, and the expected prefix shows that
        // a timestamp came back.
        assertTrue(PoolFactory.testPool("examplePool").startsWith("Timestamp: 20"));
    }

    @Test
    public void theRestResourceAnswersThroughTheProviders() throws Exception {
        HttpURLConnection item = call("/api/items/3");
        assertEquals("item 3", body(item));
        // The Access-Control-Allow-Origin header carries the value of access.control.allow.origin
        // from the properties.
        assertEquals("https://app.example.test", item.getHeaderField("Access-Control-Allow-Origin"));

        HttpURLConnection invalid = call("/api/items/0");
        // An id of 0 makes the resource throw IllegalArgumentException with an ApiError text. The
        // providers answer 400 and split that text into errorCode and errorMessage, in XML by
        // default and in JSON when Accept asks for it.
        assertEquals(400, invalid.getResponseCode());
        assertTrue(body(invalid).contains("<errorCode>PARAMETER_INVALID</errorCode><errorMessage>Parameter 'id' is invalid: 0</errorMessage>"));

        HttpURLConnection json = call("/api/items/0", "Accept", "application/json");
        assertEquals(400, json.getResponseCode());
        assertEquals("{\"errorCode\":\"PARAMETER_INVALID\",\"errorMessage\":\"Parameter 'id' is invalid: 0\"}", body(json));
    }

    @Test
    public void theLogFilterLogsDecodedHeadersHiddenParametersAndTheBody() throws Exception {
        StringWriter log = new StringWriter();
        // The appender copies LogFilter's events into a string for the assertions, and it stays
        // attached for the later tests.
        Logger.getLogger(LogFilter.class).addAppender(new WriterAppender(new SimpleLayout(), log));
        // HttpURLConnection sends the header in UTF-8, which the container reads as ISO-8859-1
        HttpURLConnection post = call("/pongping?password=secret&user=bob", "Content-Type", "text/plain", "X-Name", "caf\u00e9");
        // The body is written here, before getResponseCode sends the request.
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());

        assertTrue(log.toString(), log.toString().contains("> POST " + base + "/pongping?"));
        // The password value is masked as eight asterisks, and the secret must appear nowhere in
        // the log.
        assertTrue(log.toString(), log.toString().contains("password=********"));
        assertFalse(log.toString(), log.toString().contains("secret"));
        // The log shows café, so the filter turns the header it read as ISO-8859-1 back into UTF-8
        // text.
        assertTrue(log.toString(), log.toString().contains("> Header: X-Name = caf\u00e9"));
        assertTrue(log.toString(), log.toString().contains("> Body: hello"));
    }

    @Test
    public void theI18nServletAnswersJsonWrappedByTheJsonpFilter() throws Exception {
        // another bundle looked up first leaves the example bundle its own locales
        status("/i18n?bundle=nosuch&keyList=greeting");
        // keyList repeats once per key, and fr-FR has its own texts for both keys.
        String query = "/i18n?bundle=example&keyList=greeting&keyList=farewell&locale=fr-FR";
        JSONObject texts = new JSONObject(get(query));
        assertEquals("Bonjour", texts.getString("greeting"));
        assertEquals("Au revoir", texts.getString("farewell"));
        // de-DE is expected to get the default text Hello.
        assertEquals("Hello", new JSONObject(get("/i18n?bundle=example&keyList=greeting&locale=de-DE")).getString("greeting"));

        // A callback parameter makes the JSONP filter wrap the JSON as cb(...); and send it as
        // text/javascript.
        HttpURLConnection jsonp = call(query + "&callback=cb");
        String script = body(jsonp);
        assertEquals("text/javascript", jsonp.getContentType());
        assertTrue(script, script.startsWith("cb({") && script.endsWith("});"));
        // Strips the three characters cb( and the two characters ); to parse the wrapped object.
        assertEquals("Bonjour", new JSONObject(script.substring(3, script.length() - 2)).getString("greeting"));

        // a POST of a content type that the filter doesn't accept is answered untouched
        HttpURLConnection post = call("/i18n?callback=cb", "Content-Type", "application/x-www-form-urlencoded");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("bundle=example&keyList=greeting".getBytes(StandardCharsets.UTF_8));
        }
        // The servlet still reads the form body and answers plain JSON in the default locale,
        // without the cb wrapper.
        assertEquals("{\"greeting\":\"Hello\"}", body(post));
    }

    @Test
    public void aPlainHttpRequestIsRedirectedToThePlatform() throws Exception {
        // The request arrives over plain HTTP, so /secure answers 302 to default.platform.url
        // instead of serving the page.
        HttpURLConnection secure = call("/secure/account");
        assertEquals(302, secure.getResponseCode());
        assertEquals("https://platform.example.test/", secure.getHeaderField("Location"));
    }

    @Test
    public void theSsoFiltersNeedTheirHeaders() throws Exception {
        // /sso is expected to need an X_LOGIN header, and CCMD_LOGIN alone is refused with 401.
        assertEquals(401, status("/sso/pongping"));
        assertEquals(401, status("/sso/pongping", "CCMD_LOGIN", "bob"));
        assertTrue(get("/sso/pongping", "X_LOGIN", "bob").matches("OK " + DATE));

        // On /spring, a blank X_LOGIN counts as missing.
        assertEquals(401, status("/spring/pongping", "X_LOGIN", " "));
        assertTrue(get("/spring/pongping", "X_LOGIN", "bob").matches("OK " + DATE));

        // /modules needs CCMD_API_HOST, CCMD_MANAGER_ID and CCMD_CLIENT_ID, and it answers 401
        // without the client id.
        assertEquals(401, status("/modules/pongping", "CCMD_API_HOST", "api", "CCMD_MANAGER_ID", "1"));
        assertTrue(get("/modules/pongping", "CCMD_API_HOST", "api", "CCMD_MANAGER_ID", "1", "CCMD_CLIENT_ID", "2").matches("OK " + DATE));
    }

    @Test
    public void thePPFilterForwardsWithoutTheContextPath() throws Exception {
        // /example/pongping under the context must reach the pongping servlet, so the extra
        // example segment is dropped before forwarding.
        assertTrue(get("/example/pongping").matches("OK " + DATE));
    }

    @Test
    public void theGwtHostPage() throws Exception {
        String page = get("/module", "Accept-Language", "fr-FR");
        assertTrue(page, page.startsWith("<!DOCTYPE html><html><head><link rel=\"shortcut icon\" type=\"image/x-icon\" href=\"data:image/ico;base64,AAABAAEAEBA"));
        assertTrue(page, page.contains("<meta name=\"gwt:property\" content=\"locale=fr-FR\"><title>Example module</title>"));
        // The script path is the context /example, then the module URL /example, then
        // example.nocache.js with a nocache query.
        assertTrue(page, page.contains("<script type=\"text/javascript\" src=\"/example/example/example.nocache.js?nocache="));
        assertTrue(page, page.contains(">This module needs JavaScript.</div></noscript><iframe src=\"javascript:''\" id=\"__gwt_historyFrame\""));
    }

    @Test
    public void theMonitoringServletsAnswerWithTheDatabaseDate() throws Exception {
        assertTrue(get("/pongping").matches("OK " + DATE));
        assertTrue(get("/pingpong").matches("OK " + DATE));
        assertTrue(get("/pingpong-spring").matches("OK " + DATE));
        // pingpong-plain is expected to answer with an SQL error instead of a date, while the
        // other three answer OK.
        assertTrue(get("/pingpong-plain").startsWith("ERR SQL ERROR : "));
    }
}
