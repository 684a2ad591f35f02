/*
 * Enumerates API error messages, each constant holding the i18n lookup key that getI18nKey returns
 * to code working through APIErrorMessage.
 */
package com.bravinia.commons.api.exception.service;

import com.bravinia.commons.api.error.APIErrorMessage;

/********************************** ERROR MESSAGES ***************************************/

public enum ErrorMessage implements APIErrorMessage {

	 
	 SERVER_ERROR("api.error.server"),
	 
	 MANAGER_NOT_EXIST_TOKEN("api.entitymanager.not.exist.for.token"),
	 
	 FILL_TOKEN_PARAMETER("api.mandatory.token"); 
	 
	 private final String i18nKey;

	 ErrorMessage(String i18nKey) {
		 this.i18nKey = i18nKey;
	 }
	 
	
	@Override
	public String getI18nKey() {
		return i18nKey;
	}
	
	
	
	
}
