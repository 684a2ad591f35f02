/*
 * Enum of HTML doctype declarations, each holding its literal text; HTML5 is the only constant and
 * is the default.
 */
package com.bravinia.commons.http.utils;

/**
 * HTML document types.
 */
public enum HtmlDoctype {

	HTML5("<!DOCTYPE html>");

	private final String doctype;

	HtmlDoctype(String doctype) {
		this.doctype = doctype;
	}

	public String getDoctype() {
		return doctype;
	}

	public static HtmlDoctype getDefaultHtmlDoctype() {
		return HTML5;
	}
}
