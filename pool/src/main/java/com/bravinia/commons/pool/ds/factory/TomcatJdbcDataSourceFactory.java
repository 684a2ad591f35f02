package com.bravinia.commons.pool.ds.factory;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.apache.tomcat.jdbc.pool.PoolConfiguration;

/**
 * A factory to create a Tomcat JDBC DataSource.
 */
public final class TomcatJdbcDataSourceFactory {

	/** The application logger. */
	private static final Logger log = Logger.getLogger(TomcatJdbcDataSourceFactory.class);

	/** The property name of the pool name. */
	private static final String POOL_NAME_KEY = "poolName";

	/** The property name of the username. */
	private static final String USERNAME_KEY = "username";

	/** The property name of the JDBC url. */
	private static final String URL_KEY = "url";

	/**
	 * Private constructor for the utility class.
	 */
	private TomcatJdbcDataSourceFactory() {
		super();
	}

	/**
	 * Create the Tomcat JDBC pool
	 * @param properties the properties.
	 * @return the Tomcat JDBC data source.
	 * @throws IOException in case of I/O error.
	 */
	public static final DataSource createTomcatJdbcDataSource(final Properties properties) throws IOException {
		if(log.isDebugEnabled()) {
			// Only the name, username and URL are logged, never the password.
			log.debug(MessageFormat.format(
				"Creating a Tomcat JDBC DataSource \"{0}\" with username \"{1}\", URL: \"{2}\"",
				properties.get(POOL_NAME_KEY), properties.get(USERNAME_KEY),
				properties.get(URL_KEY)));
		}
		// Keys follow Tomcat JDBC naming, such as username and url, which differ from the keys
		// PoolConfigParser reads.
		final PoolConfiguration poolConfiguration = org.apache.tomcat.jdbc.pool.DataSourceFactory.parsePoolProperties(properties);
		// Each call builds a new pool of its own.
		return new org.apache.tomcat.jdbc.pool.DataSource(poolConfiguration);
	}
}
