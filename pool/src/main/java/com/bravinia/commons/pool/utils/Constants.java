package com.bravinia.commons.pool.utils;

/**
 * Application properties configuration.
 * All constants reside here
 */
public interface Constants {

	/** Path delimiter */
	public static final String PATH_DELIMITER = ":";
	/** Configuration file names */
	public interface Filename {
		/** The name of the pool configuration file */
		public static final String POOL_CONFIG = "pool.properties";
		/** The name of the pool mapping configuration file */
		public static final String POOL_MAPPING = "mapping.config";
		/** the name of the alternative pool configuration file */
		public static final String ALTPOOL_CONFIG = "altpoolconfig.properties";
	}
	/** Configuration file properties keys */
	public interface PropertyKey {
		/** the key of the pool configuration file name in the pool.properties file */
		public static final String POOL_CONFIG = "pool.config.filename";
		/** the key of the alternative pool configuration file name in the pool.properties file */
		public static final String ALTPOOL_CONFIG = "pool.alt.config.filename";
		/** the key of the pool mapping configuration file name in the pool.properties file */
		public static final String POOL_MAPPING = "pool.mapping.filename";
		/** the name of the pool name in the properties file */
		public static final String POOL_NAME = "poolName";
		/** the name of the pool alias in the properties file */
		public static final String POOL_ALIAS = "poolAlias";
	}
	/**
	 * CFG_PATHS names the parameter holding the colon-separated search path. The initializers and
	 * ConfigPathExtractor keep their own private copies of these values and do not read this
	 * interface, so both must be changed together.
	 */
	public interface ServletContextParam {
		/** Paths where search files */
		public static final String CFG_PATHS = "configPaths";
	}
}
