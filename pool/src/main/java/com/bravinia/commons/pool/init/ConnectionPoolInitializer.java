package com.bravinia.commons.pool.init;

import com.bravinia.commons.pool.DataSourcePool;
import com.bravinia.commons.pool.DataSourcePoolFactory;
import com.bravinia.commons.pool.PoolFactory;
import com.bravinia.commons.pool.utils.ConfigPathExtractor;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Instentiates the connection pool from configuration files
 */
public class ConnectionPoolInitializer {

	/** the log4j Logger */
	private final static Logger log = Logger
			.getLogger(ConnectionPoolInitializer.class);

	/** The name of file to load */
	private static final String POOL_CONFIG_FILENAME = "pool.properties";

	/**
	 * Names are not trimmed, so "a, b" yields " b".
	 */
	private static final String JNDI_POOL_NAMES_SEPARATOR = ",";

	private static final String DEFAULT_DATASOURCE_CLASSNAME = "org.apache.tomcat.jdbc.pool.DataSource";

	/**
	 * Parses pool configuration files and instantiates them.
	 * 
	 * @param poolCfgPaths
	 *            contains le list of paths to search the pool configuration
	 *            files
	 * @throws Exception
	 *             if something went wrong during the configuration init.
	 */
	public static void init(final String poolCfgPaths) throws Exception {
		// A null JNDI list selects file-based initialization.
		init(DEFAULT_DATASOURCE_CLASSNAME, poolCfgPaths, null);
	}

	/**
	 * Parses pool configuration files and instantiates them.
	 * 
	 * @param dataSourceClassName
	 *            the ds class
	 * @param poolCfgPaths
	 *            contains le list of paths to search the pool configuration
	 *            files
	 * @throws Exception
	 *             if something went wrong during the configuration init.
	 */
	public static void init(final String dataSourceClassName,
			final String poolCfgPaths) throws Exception {
		init(dataSourceClassName, poolCfgPaths, null);
	}

	/**
	 * A non-null jndiPoolNames selects JNDI, and poolCfgPaths is then ignored. A null class name
	 * falls back to the Tomcat DataSource.
	 */
	public static void init(final String dataSourceClassName, final String poolCfgPaths, final String jndiPoolNames) throws Exception {

		final String theDataSourceClassName;
		if (dataSourceClassName != null) {
			theDataSourceClassName = dataSourceClassName;
		} else {
			theDataSourceClassName = DEFAULT_DATASOURCE_CLASSNAME;
		}

		if (jndiPoolNames != null) {
			initFromJndi(theDataSourceClassName, jndiPoolNames);
		} else {
			initFromFiles(theDataSourceClassName, poolCfgPaths);
		}
	}

	public static void initFromFiles(final String dataSourceClassName, final String poolCfgPaths) throws Exception {

		// check that the pool configuration file has been provided
		List<File> poolCfgPathList = ConfigPathExtractor
				.splitPath(poolCfgPaths);
		List<File> poolCfgFiles = ConfigPathExtractor.filterFilename(
				poolCfgPathList, POOL_CONFIG_FILENAME);
		if (poolCfgFiles.size() < 1) {
			// An empty search path or a missing file fails here, so the loop below always runs at
			// least once.
			throw new FileNotFoundException(MessageFormat.format(
					"Couldn''t find the pool configuration file \"{0}\" in \"{1}\"",
					POOL_CONFIG_FILENAME, poolCfgPaths));
		}

		int initializedPools = 0; // mark if the poolManager has been
		// initialized or not
		for (File poolCfgFile : poolCfgFiles) {			
			// The first pool replaces whatever PoolFactory held, which discards pools from an
			// earlier init. Later files are merged into it with addAll.
			final DataSourcePool dataSourcePool = DataSourcePoolFactory
					.createPool(dataSourceClassName, poolCfgFile.getPath());
			if (initializedPools == 0) {
				PoolFactory.setDataSourcePool(dataSourcePool);
			} else {
				PoolFactory.getDataSourcePool().addAll(dataSourcePool);
			}

			if (log.isInfoEnabled()) {
				log.info(MessageFormat.format(
						"Successfully loaded pool configuration file: \"{0}\"",
						poolCfgFile));
			}
			++initializedPools;
		}

		if (initializedPools == 0) {
			// no pool has been found
			log.warn("No connection pool has been initialized");
		}

	}

	public static void initFromJndi(final String dataSourceClassName, final String jndiPoolNames) throws Exception {
		
		// This is reached only when the method is called directly, because init checks for null
		// first.
		if (jndiPoolNames == null) {
			throw new IllegalArgumentException("jndiPoolNames is null");
		}
		
		// "" yields one empty name. "a,,b" yields an empty middle name. Trailing separators are
		// dropped.
		final String[] jndiPoolNameArray = jndiPoolNames.split(JNDI_POOL_NAMES_SEPARATOR);
		int initializedPools = 0; // mark if the poolManager has been
		// initialized or not
		for (String jndiPoolName : jndiPoolNameArray) {
			final DataSourcePool dataSourcePool = DataSourcePoolFactory
					.createPool(dataSourceClassName, jndiPoolName, null);
			if (initializedPools == 0) {
				PoolFactory.setDataSourcePool(dataSourcePool);
			} else {
				PoolFactory.getDataSourcePool().addAll(dataSourcePool);
			}

			++initializedPools;
		}

		if (initializedPools == 0) {
			// no pool has been found
			log.warn("No connection pool has been initialized");
		}
	}
}
