/*
 * Static helpers for Jersey clients: they turn a Client, a base URI, path segments, query
 * parameters and headers into a request builder, log the target URI with listed parameters masked,
 * copy an incoming servlet request's headers onto an outgoing builder, and copy a ClientResponse's
 * status and headers into a JAX-RS ResponseBuilder. The shorter getPartialRequestBuilder overloads
 * all delegate to the five-argument one, passing null for what they omit. That method logs after
 * query parameters are attached but before headers are set, so the logged URI carries the query
 * string and no header values.
 */
package com.bravinia.commons.api.restful.utils;

import com.bravinia.commons.http.utils.ParamChecker;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.net.URI;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public abstract class AbstractClientHelper {

  private static final String LOG_REPLACE_PARAM_SUFFIX = "=*****";
  /**
   * Appended to a parameter name, this regex matches "name=" and its value up to the next '&'.
   * With "token" listed, "a=1&token=abc&b=2" is logged as "a=1&token=*****&b=2".
   */
  private static final String LOG_PARAM_REGEX_SUFFIX = "=([^&]+)";
  private static final Logger LOGGER = Logger.getLogger(AbstractClientHelper.class);

  /**
   * Passes client, apiUrl and pathParams to ParamChecker's null check first. Then it appends the
   * segments in order, adds query parameters if given, logs, and sets one header per map entry.
   */
  public static WebResource.Builder getPartialRequestBuilder(Client client, URI apiUrl, MultivaluedMap<String, String> queryParams, Map<String, String> headersMap, String... pathParams) {

    ParamChecker.isNullThrowIllegalArgumentException(client, "the parameter 'client' is null");
    ParamChecker.isNullThrowIllegalArgumentException(apiUrl, "the parameter 'apiUrl' is null");
    ParamChecker.isNullThrowIllegalArgumentException(pathParams, "the parameter 'pathParams' is null");
    WebResource wr = client.resource(apiUrl);

    for (String pathParam : pathParams) {
      wr = wr.path(pathParam);
    }
    if (null != queryParams) {
      wr = wr.queryParams(queryParams);
    }
    logCallResource(Level.INFO, wr);

    WebResource.Builder builder = wr.getRequestBuilder();

    if (null != headersMap && !headersMap.isEmpty()) {
      for (Map.Entry<String, String> header : headersMap.entrySet()) {
        builder = builder.header(header.getKey(), header.getValue());
      }
    }
    return builder;
  }

  /**
   * Uses replaceFirst, so only the first occurrence of each name in ParamChecker.paramsToHide is
   * masked.
   */
  public static void logCallResource(final Level logLevel, final WebResource wr) {
    ParamChecker.isNullThrowIllegalArgumentException(wr, "the parameter 'resource' is null");
    String resourceURI = wr.getURI().toString();
    for (String paramName : ParamChecker.paramsToHide) {
      resourceURI = resourceURI.replaceFirst(paramName + LOG_PARAM_REGEX_SUFFIX, paramName + LOG_REPLACE_PARAM_SUFFIX);
    }
    LOGGER.log(logLevel, "Call resource: " + resourceURI);
  }

  public static WebResource.Builder getPartialRequestBuilder(Client client, URI apiUrl, MultivaluedMap<String, String> queryParams, String... pathParams) {

    return getPartialRequestBuilder(client, apiUrl, queryParams, null, pathParams);
  }

  public static WebResource.Builder getPartialRequestBuilder(Client client, URI apiUrl, Map<String, String> headersMap, String... pathParams) {

    return getPartialRequestBuilder(client, apiUrl, null, headersMap, pathParams);
  }

  public static WebResource.Builder getPartialRequestBuilder(Client client, URI apiUrl, String... pathParams) {

    return getPartialRequestBuilder(client, apiUrl, null, null, pathParams);
  }

  /**
   * Only the status and headers are copied; the caller must still set the entity. Each value of a
   * multi-valued header is added separately.
   */
  public static Response.ResponseBuilder convertClientResponseToResponse(ClientResponse clientResponse) {

    Response.ResponseBuilder response = Response.status(clientResponse.getStatus());

    MultivaluedMap<String, String> headers = clientResponse.getHeaders();
    // Removing it mutates the map obtained from the client response, so the upstream framing
    // header is not repeated on the new response.
    if (headers.containsKey("Transfer-Encoding")) {
      headers.remove("Transfer-Encoding");
    }

    for (String headerKey : headers.keySet()) {
      for (String headerValue : headers.get(headerKey)) {
        response.header(headerKey, headerValue);
      }
    }

    return response;
  }

  /**
   * Copies every value of every incoming header, unfiltered, onto the builder. When the container
   * returns null for the header names, the builder is returned unchanged.
   */
  public static WebResource.Builder addHttpRequestHeaders(WebResource.Builder partialRequestBuilder, HttpServletRequest request) {

    Enumeration<String> headerNames = request.getHeaderNames();
    if (headerNames != null) {
      while (headerNames.hasMoreElements()) {
        final String headerName = headerNames.nextElement();
        final Enumeration<String> headerValues = request.getHeaders(headerName);
        while (headerValues.hasMoreElements()) {
          partialRequestBuilder = partialRequestBuilder.header(headerName, headerValues.nextElement());
        }
      }
    }
    return partialRequestBuilder;
  }

}
