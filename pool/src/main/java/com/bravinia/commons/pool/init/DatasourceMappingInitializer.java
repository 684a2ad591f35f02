package com.bravinia.commons.pool.init;

import com.bravinia.commons.pool.DataMappingConfigurator;
import com.bravinia.commons.pool.utils.ConfigPathExtractor;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Configures the Mapping for Datasources.
 */
public class DatasourceMappingInitializer {

	/** the log4j Logger */
	private final static Logger log = Logger
			.getLogger(DatasourceMappingInitializer.class);
	/** The name of file to load */
	private static final String POOL_MAPPING_FILENAME = "mapping.config";	

	/**
	 * Configures mapping between application features and datasources, based on
	 * the configuration files.
	 * 
	 * @param poolMappingPaths
	 *            contains the list of paths to search the pool mapping .config files
	 * @throws Exception
	 *             if something went wrong during the configuration
	 */
	public static void init(final String poolMappingPaths) throws Exception {
		List<File> poolMappingPathList = ConfigPathExtractor
				.splitPath(poolMappingPaths);
		List<File> poolMappingFiles = ConfigPathExtractor.filterFilename(
				poolMappingPathList, POOL_MAPPING_FILENAME);
		// This overload rejects a search that finds nothing, unlike init(List), which does nothing
		// on an empty list.
		if (poolMappingFiles.size() < 1) {
			throw new FileNotFoundException(MessageFormat.format(
					"Couldn''t find the pool mapping configuration file in \"{0}\"",
					poolMappingPaths));
		}
		init(poolMappingFiles);
	}

	public static void init(final List<File> poolMappingFiles) throws Exception {
		// Files are applied in search-path order to the one shared DataMappingConfigurator. How a
		// later file affects earlier mappings depends on configureUsingFile.
		for (File poolMappingFile : poolMappingFiles) {
			if (log.isDebugEnabled()) {
				log.debug(MessageFormat.format(
						"Loading pool mapping configuration file: \"{0}\"",
						poolMappingFile));
			}
			DataMappingConfigurator.getInstance().configureUsingFile(
					poolMappingFile);
		}
	}

	/**
	 * There is no existence check here, so any failure comes from configureUsingFile.
	 */
	public static void init(final File poolMappingFile) throws Exception {
		if (log.isDebugEnabled()) {
			log.debug(MessageFormat.format("Loading pool mapping configuration file: \"{0}\"", poolMappingFile));
		}
		DataMappingConfigurator.getInstance().configureUsingFile(poolMappingFile);
	}
}
