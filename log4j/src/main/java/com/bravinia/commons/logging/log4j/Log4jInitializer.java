package com.bravinia.commons.logging.log4j;

import java.io.FileNotFoundException;

/**
 * Log4J Initialization.
 */
public class Log4jInitializer {

	/** The Log4J configuration holder. */
	private Log4jConfiguration config;

	/**
	 * Constructor of {@link Log4jInitializer}.
	 * 
	 * @param config
	 *            Log4J configuration holder
	 */
	public Log4jInitializer(Log4jConfiguration config) {

		this.config = config;
	}

	/**
	 * Constructor of {@link Log4jInitializer}.
	 * 
	 * @param log4jPath
	 *            path to Folder/File for Log4J configuration
	 * @throws FileNotFoundException
	 *             if no valid Log4J file exist
	 */
	public Log4jInitializer(String log4jPath) throws FileNotFoundException {

		// The path is resolved here, so any FileNotFoundException is thrown before Log4J is
		// touched.
		this(new Log4jConfiguration(log4jPath));
	}

	/**
	 * Configure Log4J.
	 */
	public void configure() {

		// The watch delay is only read when watching is on. Otherwise it is ignored.
		if (config.isWatched()) {

			config.getConfigurator().configureAndWatch(config.getLog4jFile(),
					config.getWatchDelay());

		}
		else {

			config.getConfigurator().configure(config.getLog4jFile());
		}
	}

	/**
	 * Init Log4J configuration.
	 * 
	 * @param config
	 *            Log4J configuration holder
	 */
	public static void init(Log4jConfiguration config) {

		// The initializer is discarded after use, and every call configures Log4J again.
		new Log4jInitializer(config).configure();
	}

	/**
	 * Init Log4J configuration based on a Log4J XML or property file.
	 * 
	 * @param log4jPath
	 *            path to Folder/File for Log4J configuration
	 * @throws FileNotFoundException
	 *             if no valid Log4J file exist
	 */
	public static void init(String log4jPath) throws FileNotFoundException {

		new Log4jInitializer(log4jPath).configure();
	}
}
