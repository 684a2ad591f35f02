/*
 * Builds the XML failure body of a service response. Either constructor marks the response failed
 * and copies status, description and fields from the exception details. sendResponse then throws
 * the body wrapped in a WebApplicationException, so JAX-RS writes it as the error reply.
 */
package com.bravinia.commons.api.response;

import com.bravinia.commons.api.exception.connection.ConnectionExceptionDetails;
import com.bravinia.commons.api.exception.service.ExceptionDetails;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "response")
public class FailResponse extends ServiceResponse {
	
	private String status;
	private String description;
	private String[] fields;
	
	public FailResponse() {
	}

	
	public FailResponse(ExceptionDetails response) {
		
		super.setResponseStatus("failed");
		setStatus(response.getStatus());
		setDescription(response.getDescription());
		setFields(response.getFields());
		
	}
	
	public FailResponse(ConnectionExceptionDetails response) {
		
		super.setResponseStatus("failed");
		setStatus(response.getStatus());
		setDescription(response.getDescription());
		setFields(response.getFields());
		
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}


	public String[] getFields() {
		return fields;
	}


	public void setFields(String[] fields) {
		this.fields = fields;
	}
	
	
	
	/**
	 * Never returns normally: the reply is delivered by throwing, so the Response return type only
	 * lets callers write return sendResponse(...). JAX-RS uses the Response inside the exception,
	 * with the given status, as the reply.
	 */
	public Response sendResponse(Response.Status status) {
		
		throw new WebApplicationException(Response.status(status)
					.type("application/xml;charset=utf-8").entity(this).build());
		
	}
	
	public Response sendResponse() {
		
		// Always throws with status 500, so the next statement is never reached; it only satisfies
		// the compiler's need for a return or throw.
		sendResponse(Response.Status.INTERNAL_SERVER_ERROR);
		throw new IllegalStateException("this place is unattainable");
	}
	

}
