package com.bravinia.commons.pool.ds.factory;

import com.bravinia.commons.pool.ds.PrimroseHelper;
import com.bravinia.commons.pool.ds.factory.test.MockedDataSourceFactory;
import com.bravinia.commons.pool.utils.ConfigPathExtractor;
import com.bravinia.commons.pool.utils.PropertiesListParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * A factory to create {@link DataSource}.
 */
public class DataSourceFactory {
	/** The application logger. */
	private static final Logger log = Logger.getLogger(DataSourceFactory.class);

	/** The Tomcat JDBC data source class name. */
	private static final String TOMCAT_JDBC_DATASOURCE_CLASSNAME = "org.apache.tomcat.jdbc.pool.DataSource";
	
	/** The standard pool configuration filename. */
	private static final String POOL_CONFIG_FILENAME = "pool.properties";
	
	/** The property name of the pool name. */
	private static final String POOL_NAME_KEY = "poolName";
	
	/** The delimiter which introduces a new pool configuration. */
	private static final String POOL_DELIMITER = POOL_NAME_KEY;

	/**
	 * Constructs the data source.
	 * @param dataSourceClassName the JNDI full name or the implementation class name.
	 * @param poolName the pool name.
	 * @param propertiesFilePath the properties filepath.
	 * @return the data source, or null if it couldn't be created.
	 */
	public static DataSource createDataSource(final String dataSourceClassName, final String poolName,
			final String propertiesFilePath) {
		try {
			DataSource result;
			// JNDI DataSource
			if (dataSourceClassName.endsWith("DataSourceJNDI")) {
				// Here poolName is the JNDI name, and the properties file is never read.
				result = JndiDataSourceFactory.createJndiDataSource(poolName);
			}
			// Mocked DataSource
			else if (dataSourceClassName.endsWith("MockedDataSource")) {
				result = MockedDataSourceFactory.createMockedDataSource();
			}
			// Tomcat JDBC DataSource
			else if (dataSourceClassName.equals(TOMCAT_JDBC_DATASOURCE_CLASSNAME)) {
				final List<Properties> propertiesList = listProperties(propertiesFilePath);
				// Counts every pool in every matched file, not just the one requested.
				PrimroseHelper.getInstance().setNbPool(propertiesList.size());
				Properties properties = null;
				for (Properties currentProperties : propertiesList) {
					// The first match wins, so a pool name defined in two files takes the one read
					// first.
					if (currentProperties.get(POOL_NAME_KEY).equals(poolName)) {
						properties = currentProperties;
						break;
					}
				}
				// An unknown name is logged with the valid names, for example: Available pool
				// names: "a", "b". The method then returns null instead of throwing.
				if (properties == null) {
					// Error if we didn't get any property for this pool name.
					final StringBuilder sb = new StringBuilder();
					boolean isFirst = true;
					for (Properties currentProperties : propertiesList) {
						if (!isFirst) {
							sb.append(", ");
						}
						isFirst = false;
						sb.append('"').append(currentProperties.get(POOL_NAME_KEY)).append('"');
					}
					final String validPoolNames = sb.toString();
					// MessageFormat needs the doubled quote to print a single apostrophe.
					log.error(MessageFormat.format(
						"Cannot add pool name \"{0}\" because it isn''t defined in pool file \"{1}\". Available pool names: {2}",
						poolName, propertiesFilePath, validPoolNames));
					result = null;
				} else {
					result = TomcatJdbcDataSourceFactory.createTomcatJdbcDataSource(properties);
				}
			}
			// Specific Datasource 
			else {
				result = GenericDataSourceFactory.createGenericDataSource(dataSourceClassName, poolName, propertiesFilePath);
			}
			return result;
		} catch (final Exception e) {
			log.error("Error while creating datasource", e);
			return null;
		}
	}
	
	/**
	 * List the datasource properties from one or several pool properties files.
	 * @param cfgPaths the configuration paths of the datasource properties files.
	 * @param filename the configuration filename.
	 * @return a list of properties for the datasource.
	 * @throws IOException in case of I/O error.
	 */
	public static List<Properties> listProperties(final String cfgPaths, final String filename )
				throws IOException {
		final List<File> poolCfgPathList = ConfigPathExtractor.splitPath(cfgPaths);
		final List<File> poolCfgFiles = ConfigPathExtractor.filterFilename(poolCfgPathList, filename);
		// Having no matching file at all is an error, while having several is allowed.
		if(poolCfgFiles.size() < 1) {
			throw new FileNotFoundException(MessageFormat.format(
				"Couldn''t find the pool configuration file \"{0}\" in \"{1}\"",
				filename, cfgPaths));
		}
		final PropertiesListParser propertiesListParser = new PropertiesListParser(POOL_NAME_KEY);
		final List<Properties> propertiesList = new ArrayList<Properties>();
		for(File poolCfgFile : poolCfgFiles) {
			if(log.isDebugEnabled()) {
				log.debug(MessageFormat.format("Loading pool configuration file: \"{0}\"", poolCfgFile));
			}
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(poolCfgFile));
				// Properties from all files are appended in the order the files are read.
				propertiesList.addAll(propertiesListParser.parse(reader));
			} finally {
				if(reader!=null) {
					reader.close();
					reader = null;
				}
			}
		}
		return propertiesList;
	}
	
	/**
	 * List the datasource properties from one or several pool properties files.
	 * @param cfgPaths the configuration paths of the datasource properties files.
	 * @return a list of properties for the datasource.
	 * @throws IOException in case of I/O error.
	 */
	public static List<Properties> listProperties(final String cfgPaths)
			throws IOException {
		return listProperties(cfgPaths, POOL_CONFIG_FILENAME);
	}
}
