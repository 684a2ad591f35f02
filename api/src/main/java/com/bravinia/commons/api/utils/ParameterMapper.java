package com.bravinia.commons.api.utils;

/**
 * One parsed pair of a sort or search parameter: the column and its order or value.
 */
public class ParameterMapper {

	private String column;

	private String header;

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
