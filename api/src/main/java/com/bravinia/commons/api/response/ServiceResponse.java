package com.bravinia.commons.api.response;

import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Base of the responses: a status and a result. The result is written as one "result" element,
 * a List as one "result" element per item, since JAXB can't write a List held in an Object.
 */
public abstract class ServiceResponse {

	private String responseStatus;

	private Object result;

	public String getResponseStatus() {
		return responseStatus;
	}

	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}

	@XmlTransient
	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	@XmlElement(name = "result")
	private List<?> getResultElements() {
		if (result instanceof List) {
			return (List<?>) result;
		}
		return result == null ? Collections.emptyList() : Collections.singletonList(result);
	}
}
