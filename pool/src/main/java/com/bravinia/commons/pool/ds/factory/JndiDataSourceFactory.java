package com.bravinia.commons.pool.ds.factory;

import com.bravinia.commons.pool.ds.DataSourceJNDI;

import java.io.IOException;
import java.text.MessageFormat;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * A factory to create JNDI DataSources.
 */
public class JndiDataSourceFactory {
	/** The application logger. */
	private static final Logger log = Logger.getLogger(JndiDataSourceFactory.class);

	/**
	 * Constructs the data source.
	 * @param jndiPoolName the JNDI pool name.
	 * @throws IOException
	 */
	public static DataSource createJndiDataSource(final String jndiPoolName) throws IOException {
		if(log.isDebugEnabled()) {
			log.debug(MessageFormat.format("Creating a JNDI DataSource with JNDI pool name \"{0}\"", jndiPoolName));
		}
		// No lookup happens here. A wrong name only shows up when the source is first used, as an
		// SQLException.
		return new DataSourceJNDI(jndiPoolName);
	}
}
