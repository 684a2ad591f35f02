/*
 * Builds Jersey clients on the default URLConnection handler. When the bypass flag is set,
 * configureClient stores HTTPSProperties pairing a HostnameVerifier that accepts every host with
 * an SSLContext using EasyX509TrustManager. createClient applies the POJO mapping feature,
 * timeouts and filters, and adds a LoggingFilter when bypassing. The overloads default filters to
 * null and POJO mapping to true.
 */
package com.bravinia.commons.api.restful.utils;

import com.bravinia.commons.http.utils.EasyX509TrustManager;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.client.filter.ClientFilter;
import com.sun.jersey.api.client.filter.LoggingFilter;
import com.sun.jersey.client.urlconnection.HTTPSProperties;

import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

public final class ClientHelper extends AbstractClientHelper {

  private ClientHelper() {
  }

  public static ClientConfig configureClient(final boolean byPassVerifHTTPS) {
    final ClientConfig clientConfig = new DefaultClientConfig();

    if (byPassVerifHTTPS) {

      HostnameVerifier hv = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
          return true;
        }
      };

      // Any failure while building the context is dropped, and the config is returned without
      // HTTPS properties.
      try {
        SSLContext context = SSLContext.getInstance("SSL");
        // A null key manager array means no client certificate is presented.
        context.init(null, new TrustManager[] { new EasyX509TrustManager() }, new SecureRandom());

        clientConfig.getProperties().put(HTTPSProperties.PROPERTY_HTTPS_PROPERTIES, new HTTPSProperties(hv, context));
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
   * The caller's filters are added first, in list order, and the LoggingFilter last when
   * bypassing.
   */
  public static Client createClient(List<? extends ClientFilter> clientFilters, final int clientTimeOut, final boolean byPassVerifHTTPS, final boolean featurePojoMapping) {
    ClientConfig clientConfig = configureClient(byPassVerifHTTPS);

    clientConfig.getFeatures().put("com.sun.jersey.api.json.POJOMappingFeature", featurePojoMapping);

    Client client = Client.create(clientConfig);

    client.setConnectTimeout(clientTimeOut);
    client.setReadTimeout(clientTimeOut);

    if (null != clientFilters) {
      for (ClientFilter clientFilter : clientFilters) {
        client.addFilter(clientFilter);
      }
    }

    if (byPassVerifHTTPS) {
      client.addFilter(new LoggingFilter());
    }

    return client;
  }

}
