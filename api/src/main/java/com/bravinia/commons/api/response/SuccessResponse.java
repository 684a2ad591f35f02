/*
 * Wraps a successful service result as the XML body of a response marked success. The Object
 * constructor sorts its argument by runtime type. Entities and APIPartnerConnectionResult go into
 * their own fields, while Boolean, Integer, Long, String and List values go into the parent
 * class's generic result. sendResponse then builds a 200 OK Response with this object as entity,
 * either as UTF-8 XML or in a media type the caller chooses.
 */
package com.bravinia.commons.api.response;

import com.bravinia.commons.api.partner.APIPartnerConnectionResult;

import java.util.List;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.log4j.Logger;

@XmlRootElement(name = "response")
public class SuccessResponse extends ServiceResponse {
	
	private static final Logger log = Logger.getLogger(SuccessResponse.class);
	
	private Entities entities;
	
	private APIPartnerConnectionResult apiPartnerConnectionResult;
	
	public SuccessResponse() {
	}
	


	public Entities getEntities() {
		return entities;
	}

	public void setEntities(Entities entities) {
		this.entities = entities;
	}
	
	
	public APIPartnerConnectionResult getApiPartnerConnectionResult() {
		return apiPartnerConnectionResult;
	}



	public void setApiPartnerConnectionResult(
			APIPartnerConnectionResult apiPartnerConnectionResult) {
		this.apiPartnerConnectionResult = apiPartnerConnectionResult;
	}



	/**
	 * The checks are separate ifs rather than else-ifs, so every matching branch runs. A null
	 * argument, or one of an unlisted type, matches none of them and leaves only the success
	 * status set.
	 */
	@SuppressWarnings("unchecked")
	public SuccessResponse(Object response) {

		super.setResponseStatus("success");

		if (response instanceof Entities) {
			log.info("response instanceof Entities");
			setEntities((Entities) response);
		}

		if (response instanceof Boolean) {
			log.info("response instanceof Boolean");
			super.setResult(response);
		}

		if (response instanceof Integer) {
			log.info("response instanceof Integer");
			super.setResult(response);
		}

		if (response instanceof Long) {
			log.info("response instanceof Long");
			super.setResult(response);
		}

		if (response instanceof String) {
			log.info("response instanceof String");
			super.setResult(response);
		}

		if (response instanceof List) {
			log.info("response instanceof List");
			super.setResult(response);
		}
		
		if (response instanceof APIPartnerConnectionResult) {
			log.info("response instanceof APIPartnerConnectionResult");
			setApiPartnerConnectionResult((APIPartnerConnectionResult) response);
		}

	}

	public Response sendResponse() {

		return Response.status(Response.Status.OK)
				.type("application/xml;charset=utf-8").entity(this).build();

	}
	
	/**
	 * Unlike the no-argument form, no charset is added here; it comes only from the given media
	 * type.
	 */
	public Response sendResponse(MediaType mediaType) {

		return Response.status(Response.Status.OK)
				.type(mediaType).entity(this).build();

	}

}
