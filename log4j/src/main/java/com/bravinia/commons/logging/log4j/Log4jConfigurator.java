package com.bravinia.commons.logging.log4j;

/**
 * The Log4J configure interface.
 */
public interface Log4jConfigurator {

	/**
	 * Configure Log4J.
	 * 
	 * @param log4jPath
	 *            path to Log4J file configuration
	 */
	void configure(String log4jPath);

	/**
	 * Configure Log4J and set the time span to check if Log4J configuration
	 * needs to be updated at runtime.
	 * 
	 * @param log4jPath
	 *            path to Log4J file
	 * @param watchDelay
	 *            duration of the time span between Log4J's configuration
	 *            re-reads
	 */
	void configureAndWatch(String log4jPath, long watchDelay);
}
