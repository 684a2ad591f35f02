package com.bravinia.commons.logging.log4j.configurators;

import com.bravinia.commons.logging.log4j.Log4jConfigurator;

/**
 * Wrapper of {@link org.apache.log4j.PropertyConfigurator}.
 */
public class PropertyConfigurator implements Log4jConfigurator {

	/** The Log4J Property file extension. */
	public static final String FILE_EXTENSION = ".properties";

	/** The default Log4J Property file name. */
	public static final String DEFAULT_FILENAME = "log4j" + FILE_EXTENSION;

	@Override
	public void configure(String log4jFile) {

		org.apache.log4j.PropertyConfigurator.configure(log4jFile);
	}

	@Override
	public void configureAndWatch(String log4jFile, long watchDelay) {

		// Log4J checks the file for changes every watchDelay milliseconds, so DEFAULT_WATCH_DELAY
		// (60 * 1000 = 60000) means once a minute.
		org.apache.log4j.PropertyConfigurator.configureAndWatch(log4jFile,
				watchDelay);
	}
}
