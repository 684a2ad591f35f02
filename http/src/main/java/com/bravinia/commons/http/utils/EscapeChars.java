package com.bravinia.commons.http.utils;

/**
 * Escapes values before they are used in HTTP headers.
 */
public final class EscapeChars {

	private EscapeChars() {
	}

	/**
	 * @param value : String
	 * @return the value without CR and LF, so that it can't split a header; null gives null.
	 */
	public static String forHttpHeader(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\r", "").replace("\n", "");
	}
}
