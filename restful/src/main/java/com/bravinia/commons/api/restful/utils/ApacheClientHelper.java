/*
 * Builds Jersey clients backed by Apache Commons HttpClient. configureHttpClient turns on cookie
 * handling and, when asked, stores a custom "https" Protocol built on EasySSLProtocolSocketFactory
 * under the "https" property key. createClient reads that property back once the client exists and
 * installs a HostConfiguration that substitutes it for https hosts. createClient also swaps in a
 * pooled connection manager and fixed parameters via configureClient, then sets timeouts and adds
 * filters. The overloads default the filter list to null and POJO mapping to true.
 */
package com.bravinia.commons.api.restful.utils;

import com.bravinia.commons.http.utils.EasySSLProtocolSocketFactory;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.filter.ClientFilter;
import com.sun.jersey.api.client.filter.LoggingFilter;
import com.sun.jersey.client.apache.ApacheHttpClient;
import com.sun.jersey.client.apache.config.ApacheHttpClientConfig;
import com.sun.jersey.client.apache.config.DefaultApacheHttpClientConfig;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.protocol.Protocol;

public final class ApacheClientHelper extends AbstractClientHelper {

  private static final String UTF_8 = "UTF-8";
  /**
   * Serves both as the scheme name and as the key under which the custom Protocol is stored in the
   * config properties.
   */
  private static final String HTTPS = "https";

  private ApacheClientHelper() {
  }

  /**
   * If building the socket factory or Protocol throws, the exception is dropped and the config is
   * returned without the "https" property, so createClient keeps the default https handling.
   */
  public static ClientConfig configureHttpClient(final boolean byPassVerifHTTPS) {
    final ApacheHttpClientConfig clientConfig = new DefaultApacheHttpClientConfig();

    // configureClient later sets the underlying HttpClient's cookie policy to "ignoreCookies".
    clientConfig.getProperties().put(ApacheHttpClientConfig.PROPERTY_HANDLE_COOKIES, true);

    if (byPassVerifHTTPS) {
      try {
        final EasySSLProtocolSocketFactory easySSLProtocolSocketFactory = new EasySSLProtocolSocketFactory();
        final Protocol easyhttps = new Protocol(HTTPS, easySSLProtocolSocketFactory, 443);
        // handed to this client alone by createClient, not registered for the whole JVM
        clientConfig.getProperties().put(HTTPS, easyhttps);
      } catch (Exception e) {
      }
    }

    return clientConfig;
  }

  public static Client createClient(final int clientTimeOut, final boolean byPassVerifHTTPS) {
    return createClient(clientTimeOut, byPassVerifHTTPS, Boolean.TRUE);
  }

  public static Client createClient(final int clientTimeOut, final boolean byPassVerifHTTPS, final boolean featurePojoMapping) {
    return createClient(null, clientTimeOut, byPassVerifHTTPS, featurePojoMapping);
  }

  public static Client createClient(List<? extends ClientFilter> clientFilters, final int clientTimeOut, final boolean byPassVerifHTTPS) {
    return createClient(clientFilters, clientTimeOut, byPassVerifHTTPS, Boolean.TRUE);
  }

  /**
   * Order matters: the Protocol is read from the same config object that configureHttpClient
   * filled, and configureClient must run on the HttpClient before the host configuration is
   * replaced.
   */
  public static Client createClient(List<? extends ClientFilter> clientFilters, final int clientTimeOut, final boolean byPassVerifHTTPS, final boolean featurePojoMapping) {
    ClientConfig clientConfig = configureHttpClient(byPassVerifHTTPS);

    // When true, this Jersey feature enables POJO-to-JSON mapping.
    clientConfig.getFeatures().put("com.sun.jersey.api.json.POJOMappingFeature", featurePojoMapping);

    ApacheHttpClient client = ApacheHttpClient.create(clientConfig);

    HttpClient httpClient = client.getClientHandler().getHttpClient();
    configureClient(httpClient);
    // Null when the bypass flag is off or when creating the socket factory failed.
    final Protocol easyhttps = (Protocol) clientConfig.getProperties().get(HTTPS);
    if (null != easyhttps) {
      // Calls the setHost(String, int, Protocol) overload, not itself. "https" in any case maps to
      // the custom Protocol, and any other scheme is resolved with Protocol.getProtocol.
      httpClient.setHostConfiguration(new HostConfiguration() {
        @Override
        public synchronized void setHost(String host, int port, String protocol) {
          setHost(host, port, HTTPS.equalsIgnoreCase(protocol) ? easyhttps : Protocol.getProtocol(protocol));
        }
      });
    }

    // One value serves as both the connect timeout and the read timeout.
    client.setConnectTimeout(clientTimeOut);
    client.setReadTimeout(clientTimeOut);

    if (null != clientFilters) {
      for (ClientFilter clientFilter : clientFilters) {
        client.addFilter(clientFilter);
      }
    }

    // The LoggingFilter is added after the caller's filters.
    if (byPassVerifHTTPS) {
      client.addFilter(new LoggingFilter());
    }

    return client;
  }

  /**
   * Installs a MultiThreadedHttpConnectionManager allowing 100 connections per host and 100 in
   * total. Sets a 10000 ms socket timeout, a 5000 ms connect timeout, stale-connection checks, a
   * 5000 ms wait for a pooled connection, and a UTF-8 content charset.
   */
  private static void configureClient(HttpClient client) {

    MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
    client.setHttpConnectionManager(connectionManager);
    HttpClientParams clientParams = new HttpClientParams();

    HashMap<HostConfiguration, Integer> hostConnect = new HashMap<HostConfiguration, Integer>();
    // ANY_HOST_CONFIGURATION as the key applies the limit to every host.
    hostConnect.put(HostConfiguration.ANY_HOST_CONFIGURATION, 100);
    connectionManager.getParams().setParameter("http.connection-manager.max-per-host", hostConnect);

    connectionManager.getParams().setParameter("http.connection-manager.max-total", 100);

    clientParams.setParameter("http.socket.timeout", 10000);

    clientParams.setParameter("http.connection.timeout", 5000);

    clientParams.setParameter("http.connection.stalecheck", true);

    // A long literal, because HttpClient reads this parameter as a Long.
    clientParams.setParameter("http.connection-manager.timeout", 5000L);

    clientParams.setContentCharset(UTF_8);

    client.setParams(clientParams);

    // Set after setParams, since setParams replaces the whole parameter object and anything set on
    // the old one would be lost.
    client.getParams().setCookiePolicy("ignoreCookies");
  }
}
