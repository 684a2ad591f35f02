/*
 * Lists kinds of service exceptions as plain constants without data, for use through
 * APIExceptionType.
 */
package com.bravinia.commons.api.exception.service;

import com.bravinia.commons.api.error.APIExceptionType;

/****************************** EXCEPTION TYPES ******************************************/

public enum ExceptionType implements APIExceptionType {
		 
	 SERVER_ERROR,
	 
	 GET_MANAGER_FAILED,
	 
	 MANAGER_NOT_EXIST_TOKEN; 
	 	
}
