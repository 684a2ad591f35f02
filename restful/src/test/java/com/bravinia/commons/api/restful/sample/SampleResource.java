/*
 * JAX-RS resource at items for the restful tests: each HTTP method answers through one of
 * AbstractRestFulResource's build helpers, so the tests can check the status, Location and
 * Access-Control headers that those helpers add. fail/{kind} throws a different exception for each
 * kind, so ProvidersTest reaches every provider that Jersey found by package scan; any other kind
 * ends in an IllegalStateException.
 */
package com.bravinia.commons.api.restful.sample;

import com.bravinia.commons.api.error.ApiError;
import com.bravinia.commons.api.exception.connection.ConnectionExceptionDetails;
import com.bravinia.commons.api.exception.connection.ConnectionServiceException;
import com.bravinia.commons.api.restful.exceptions.ConflictException;
import com.bravinia.commons.api.restful.resources.AbstractRestFulResource;
import com.bravinia.commons.api.restful.utils.PaginationHelper;

import evision.crypto.CryptoException;

import java.io.IOException;

import javax.persistence.EntityNotFoundException;
import javax.persistence.PersistenceException;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.OPTIONS;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;

/**
 * A resource as an API writes it on AbstractRestFulResource; its "fail" path throws what the
 * providers map.
 */
@Path("items")
public class SampleResource extends AbstractRestFulResource {

	@OPTIONS
	public Response options(@HeaderParam(HEADER_ACCESS_CONTROL_REQUEST_HEADERS) String requestHeader) {
		// Echoes the requested header names back; SampleResourceTest sees X-Token as
		// Access-Control-Allow-Headers.
		return buildOptionsResponse(requestHeader);
	}

	@GET
	public Response list() {
		// formatLog yields the request line, query parameters and headers, which
		// SampleResourceTest reads from the body.
		ResponseBuilder builder = addHeaderInBuilder(Response.ok(formatLog()));
		// Builds Next, Prev and First links from the page query parameter; for example, page=2
		// gives page=3, page=1 and page=1.
		PaginationHelper.setPaginationHeadersFromBusiness(builder, uriInfo, "page");
		PaginationHelper.setPaginationHeadersFromCore(builder);
		return builder.build();
	}

	@GET
	@Path("{id}")
	public Response get(@PathParam("id") String id, @QueryParam("q") String q, @HeaderParam("X-Token") String token) {
		// Missing query or header values concatenate as null, for example item 1 q=null
		// token=null.
		return buildGetResponse(null, "item " + id + " q=" + q + " token=" + token);
	}

	@PUT
	@Path("{id}")
	public Response put(String body) {
		return buildPutResponse(null, body);
	}

	@POST
	public Response post(String body) {
		// 42 is the new item's id; the answer is 201 with a Location ending in items/42.
		return buildPostResponse(null, body, 42);
	}

	@DELETE
	@Path("{id}")
	public Response delete() {
		return buildDeleteResponse(null);
	}

	@GET
	@Path("fail/{kind}")
	public Response fail(@PathParam("kind") String kind) throws Exception {
		if ("illegal".equals(kind)) {
			// ApiError formats this as Parameter 'limit' is invalid: abc, the text that
			// ProvidersTest expects.
			throw new IllegalArgumentException(ApiError.parameter_invalid.getMessage("limit", "abc"));
		} else if ("notfound".equals(kind)) {
			throw new EntityNotFoundException(ApiError.object_not_found.getMessage("Item", 7));
		} else if ("conflict".equals(kind)) {
			throw new ConflictException("taken");
		} else if ("connection".equals(kind)) {
			ConnectionExceptionDetails details = new ConnectionExceptionDetails();
			details.setDescription("The token is invalid");
			throw new ConnectionServiceException("refused", details);
		} else if ("crypto".equals(kind)) {
			throw new CryptoException("bad key");
		} else if ("io".equals(kind)) {
			throw new IOException("disk");
		} else if ("index".equals(kind)) {
			throw new IndexOutOfBoundsException("Index: 3");
		} else if ("persistence".equals(kind)) {
			throw new PersistenceException("db down");
		} else if ("webapp".equals(kind)) {
			throw new WebApplicationException(Response.status(Response.Status.GONE).entity("gone").build());
		}
		throw new IllegalStateException(" ");
	}
}
