/*
 * Error body that the exception providers return, marshalled by JAXB straight from its two private
 * fields, so no setters are needed; JAXB uses the no-argument constructor to read it back.
 */
package com.bravinia.commons.api.restful.exceptions.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The entity of the responses that the exception providers build: an error code and message.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ExceptionEntity {

	private String errorCode;

	private String errorMessage;

	public ExceptionEntity() {
	}

	public ExceptionEntity(final String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public ExceptionEntity(final String errorCode, final String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
