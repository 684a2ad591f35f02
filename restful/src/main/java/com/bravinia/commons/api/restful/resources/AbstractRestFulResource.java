/*
 * Base for JAX-RS resources that builds success responses and request log lines. The runtime
 * injects the request, headers, URI info and servlet context; each build method passes its builder
 * through addHeaderInBuilder, which adds CORS allow headers from a properties object kept in the
 * servlet context, then sets the status, entity or location.
 */
package com.bravinia.commons.api.restful.resources;

import com.bravinia.commons.properties.IEmvProperties;

import java.net.URI;
import java.text.MessageFormat;

import javax.servlet.ServletContext;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang.StringUtils;

/**
 * Cette classe contient des méthodes utilitaires permettant de simplifier la construction d'une réponse HTTP REST API standard
 * ainsi que l'affichage des logs.
 * <li>Pour construire une réponse on utilise les méthodes de type buildXXXResponse, qui retournent la Response finale
 * avec les en-têtes Access-Control.</li>
 *
 */
public abstract class AbstractRestFulResource {

	@Context protected Request request; 
	@Context protected HttpHeaders header; 
	@Context protected UriInfo uriInfo;
	@Context protected ServletContext servletContext;
	
	public static final String HEADER_ACCESS_CONTROL_REQUEST_HEADERS = "Access-Control-Request-Headers";
	public static final String HEADER_ACCESS_CONTROL_ALLOW_HEADERS = "Access-Control-Allow-Headers";
	public static final String HEADER_ACCESS_CONTROL_ALLOW_ORIGIN = "Access-Control-Allow-Origin";
	public static final String HEADER_ACCESS_CONTROL_ALLOW_METHODS = "Access-Control-Allow-Methods";
	/**
	 * Keys looked up in the servlet context properties for the allowed origin and allowed methods
	 * values.
	 */
	public static final String PROPERTY_KEY_HEADER_ACCESS_CONTROL_ALLOW_ORIGIN = "access.control.allow.origin";
	public static final String PROPERTY_KEY_HEADER_ACCESS_CONTROL_ALLOW_METHODS = "access.control.allow.methods";
	public static final String HEADER_TOKEN = "token";
	
	public ResponseBuilder addHeaderInBuilder(final ResponseBuilder builder){
		return addHeaderInBuilder(builder, "");
	}
	
	public ResponseBuilder addHeaderInBuilder(final ResponseBuilder builder, final String requestHeader){
		// The properties object is read from the servlet context attribute named properties on
		// each call; when it is absent no origin or methods header is set.
		IEmvProperties properties = ((IEmvProperties) this.servletContext.getAttribute("properties"));

		if(null != properties) {
			builder.header(HEADER_ACCESS_CONTROL_ALLOW_ORIGIN, properties.getProperty(PROPERTY_KEY_HEADER_ACCESS_CONTROL_ALLOW_ORIGIN));
			builder.header(HEADER_ACCESS_CONTROL_ALLOW_METHODS, properties.getProperty(PROPERTY_KEY_HEADER_ACCESS_CONTROL_ALLOW_METHODS));
		}
		
		// Requested headers are echoed back as allowed headers only when non-blank; the
		// one-argument overload passes an empty string, so it never adds this header.
		if(StringUtils.isNotBlank(requestHeader)){
			builder.header(HEADER_ACCESS_CONTROL_ALLOW_HEADERS, requestHeader);
		}
		
		return builder;
	}
	
	public String formatLog() {
		return MessageFormat.format("{0} {1}\t[QUERYPARAMS: {2}]\t[HEADER: {3}]", request.getMethod(), uriInfo.getPath(), uriInfo.getQueryParameters().toString(), header.getRequestHeaders().toString());
	}
	
	public Response buildOptionsResponse(final String requestHeader){
		return addHeaderInBuilder(Response.ok(), requestHeader).build();
	}
	
	public Response buildGetResponse(final String requestHeader, final Object entity){
		return addHeaderInBuilder(Response.ok(), requestHeader).entity(entity).build();
	}
	
	/**
	 * PUT answers exactly like GET: 200 with the entity.
	 */
	public Response buildPutResponse(final String requestHeader, final Object entity){
		return buildGetResponse(requestHeader, entity);
	}
	
	public Response buildDeleteResponse(final String requestHeader){
		return addHeaderInBuilder(Response.noContent(), requestHeader).build();
	}
	
	public Response buildPostResponse(final String requestHeader, final Object entity, final Object entityId){
		// The Location is the current absolute path plus the id as text, so id 42 on /users gives
		// /users/42 with status 201.
		URI uri = uriInfo.getAbsolutePathBuilder().path(String.valueOf(entityId)).build();
		return addHeaderInBuilder(Response.created(uri), requestHeader).entity(entity).build();
	}
	
}
