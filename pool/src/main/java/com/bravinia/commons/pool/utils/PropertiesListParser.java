package com.bravinia.commons.pool.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Parses a properties file that contains the same property several times that needs to form several Properties objects
 */
public class PropertiesListParser {

	/**
	 * The split uses a limit of 2, so values may contain "=". For example, "url=a?x=b" gives key
	 * "url" and value "a?x=b".
	 */
	public static final String PAIR_SEPARATOR = "=";

	/**
	 * Only whole lines starting with "#" after trimming count as comments. Escapes, continuations
	 * and "!" comments, which Properties.load supports, are not handled.
	 */
	private static final String COMMENT_LINE_CHAR = "#";

	private final String listDelimiterKey;

	/**
	 * Constructor
	 * 
	 * @param listDelimiterKey: the key where we start a new Properties
	 */
	public PropertiesListParser(String listDelimiterKey) {
		if (listDelimiterKey == null || listDelimiterKey.isEmpty()) {
			throw new IllegalArgumentException("PropertiesListParser should be initialized with a valid list delimiter key");
		}
		this.listDelimiterKey = listDelimiterKey;
	}

	/**
	 * Parses the Reader and create a list element every time it finds the listDelimiterKey
	 * 
	 * @param reader
	 * @return list of parsed properties
	 * @throws IOException
	 */
	public List<Properties> parse(BufferedReader reader) throws IOException {
		final List<Properties> propertiesList = new ArrayList<Properties>();
		String line;
		Properties currentProps = null;
		while ((line = reader.readLine()) != null) {
			String[] pair = line.split(PAIR_SEPARATOR, 2);
			// ignore empty lines and comment
			if (line.trim().isEmpty() || line.trim().startsWith(COMMENT_LINE_CHAR)) {
				continue;
			}
			final String key = pair[0].trim();
			// One line without "=", or with an empty key, fails the whole parse.
			if (key.isEmpty() || pair.length < 2) {
				throw new IOException("Invalid line: \"" + line + "\"");
			}
			final String value = pair[1].trim();
			// A repeated key inside one block keeps its last value.
			if (key.equals(listDelimiterKey)) {
				if (currentProps != null) {
					// close previous Properties object in list
					propertiesList.add(currentProps);
				}
				currentProps = new Properties();
			}
			// Keys that appear before the first delimiter form their own block, with no delimiter
			// key.
			if (currentProps == null) {
				currentProps = new Properties();
			}
			currentProps.put(key, value);
		}
		// close last Properties object
		if (currentProps != null) {
			// Empty input, or input holding only comments, yields an empty list.
			propertiesList.add(currentProps);
		}
		return propertiesList;
	}

	/**
	 * Gets the listDelimiterKey
	 * 
	 * @return the listDelimiterKey
	 */
	public String getListDelimiterKey() {
		return listDelimiterKey;
	}
}
