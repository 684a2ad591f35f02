package com.bravinia.commons.logging.log4j.configurators;

import com.bravinia.commons.logging.log4j.Log4jConfigurator;

/**
 * Wrapper of {@link org.apache.log4j.xml.DOMConfigurator}.
 */
public class DOMConfigurator implements Log4jConfigurator {

	/** The Log4J XML file extension. */
	public static final String FILE_EXTENSION = ".xml";

	/** The default Log4J XML file name. */
	public static final String DEFAULT_FILENAME = "log4j" + FILE_EXTENSION;

	@Override
	public void configure(String log4jFile) {

		// The fully qualified name is needed because this class shares its simple name with the
		// Log4J class it delegates to.
		org.apache.log4j.xml.DOMConfigurator.configure(log4jFile);
	}

	@Override
	public void configureAndWatch(String log4jFile, long watchDelay) {

		org.apache.log4j.xml.DOMConfigurator.configureAndWatch(log4jFile,
				watchDelay);
	}
}
