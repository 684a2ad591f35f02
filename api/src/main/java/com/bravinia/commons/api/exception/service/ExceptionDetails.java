package com.bravinia.commons.api.exception.service;

/**
 * Details of a failed service call: the failed operation (an ExceptionType name), its description and the fields concerned.
 */
public class ExceptionDetails {

	private String status;

	private String description;

	private String[] fields;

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
}
