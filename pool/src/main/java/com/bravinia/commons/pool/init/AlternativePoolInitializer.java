package com.bravinia.commons.pool.init;

import com.bravinia.commons.pool.DataSourcePool;
import com.bravinia.commons.pool.PoolFactory;
import com.bravinia.commons.pool.utils.ConfigPathExtractor;
import com.bravinia.commons.pool.utils.PropertiesListParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.MessageFormat;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Initializes the alternative connection pools from configuration files
 */
public class AlternativePoolInitializer {

	/** the log4j Logger */
	private final static Logger log = Logger.getLogger(AlternativePoolInitializer.class);

	/** The name of file to load */
	private static final String ALTPOOL_CONFIG_FILENAME = "altpoolconfig.properties";

	/** the name of the poolName in the properties file */
	private static final String ALTPOOL_NAME_KEY = "poolName";
	/** the name of the pool alias in the properties file */
	private static final String ALTPOOL_ALIAS_KEY = "poolAlias";
	/**
	 * Each "poolAlias" line starts a new block, so within a block the alias line must come before
	 * its poolName line.
	 */
	private static final String ALTPOOL_DELIMITER = ALTPOOL_ALIAS_KEY;

	/**
	 * Parses pool configuration files and instantiates them.
	 * 
	 * @param poolCfgPaths contains le list of paths to search the pool configuration files
	 * @throws Exception if something went wrong during the configuration init.
	 */
	public static void init(final String poolCfgPaths) throws Exception {
		// check that the pool configuration file has been provided
		List<File> poolCfgPathList = ConfigPathExtractor.splitPath(poolCfgPaths);
		List<File> poolCfgFiles = ConfigPathExtractor.filterFilename(poolCfgPathList, ALTPOOL_CONFIG_FILENAME);
		if (poolCfgFiles.size() < 1) {
			throw new FileNotFoundException(MessageFormat.format("Couldn''t find the pool configuration file \"{0}\" in \"{1}\"", ALTPOOL_CONFIG_FILENAME, poolCfgPaths));
		}

		for (File poolCfgFile : poolCfgFiles) {
			if (log.isInfoEnabled()) {
				log.info(MessageFormat.format("Loading pool configuration file: \"{0}\"", poolCfgFile));
			}
			// A new parser for each file keeps a block from running on from one file into the
			// next.
			final PropertiesListParser propertiesListParser = new PropertiesListParser(ALTPOOL_DELIMITER);
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(poolCfgFile));
				List<Properties> propsList = propertiesListParser.parse(reader);
				for (Properties properties : propsList) {
					// A key missing from a block is passed on as null.
					addAliasPool(properties.getProperty(ALTPOOL_ALIAS_KEY), properties.getProperty(ALTPOOL_NAME_KEY));
				}
			}
			finally {
				if (reader != null) {
					// Closed in finally so that an invalid line, which throws IOException, does
					// not leave the file open. The exception still propagates, and later files are
					// not read.
					reader.close();
					reader = null;
				}
			}
		}
	}

	/**
	 * Adds a new Mapping having the alias as key. Mapping also having a name as key must exist
	 * 
	 * @param poolAlias: new alias
	 * @param poolName: datasource mapping to bind to the alias
	 */
	private static void addAliasPool(String poolAlias, String poolName) {
		// An unknown pool name makes addDataSource throw IllegalArgumentException, which is only
		// logged. The remaining aliases are still bound.
		try {
			// Aliases resolve against the pool held by PoolFactory, which
			// ConnectionPoolInitializer sets, so that must run first.
			final DataSourcePool dataSourcePool = PoolFactory.getDataSourcePool();
			dataSourcePool.addDataSource(poolAlias, dataSourcePool.getDataSource(poolName));
			if (log.isInfoEnabled()) {
				log.info(MessageFormat.format("Connection pool alias \"{0}\" successfully bound to \"{1}\"", poolAlias, poolName));
			}
		}
		catch (IllegalArgumentException iae) {
			// The datasource has not been found => null
			log.error(MessageFormat.format("Connection pool \"{0}\" doesn''t exist so it couldn''t be bound as alias \"{1}\"", poolName, poolAlias));
		}
	}
}
