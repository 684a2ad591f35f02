package com.bravinia.commons.example;

import com.bravinia.commons.api.error.ApiError;
import com.bravinia.commons.api.restful.resources.AbstractRestFulResource;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

/**
 * The example's REST resource: an item by its id, with the access-control headers of the
 * properties; an id below 1 is answered by the providers of the restful part.
 */
@Path("items")
public class ExampleResource extends AbstractRestFulResource {

    @GET
    @Path("{id}")
    public Response get(@PathParam("id") long id) {
        if (id < 1) {
            throw new IllegalArgumentException(ApiError.parameter_invalid.getMessage("id", String.valueOf(id)));
        }
        return buildGetResponse(null, "item " + id);
    }
}
