package com.bravinia.commons.pool.ds.factory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * A factory to create generic DataSources.
 */
public class GenericDataSourceFactory {
	/** The application logger. */
	private static final Logger log = Logger.getLogger(GenericDataSourceFactory.class);

	/**
	 * Constructs the data source.
	 * @param dataSourceClassName the JNDI full name or the implementation class name.
	 * @param poolName the pool name.
	 * @param propertiesFilePath the properties filepath.
	 * @throws ClassNotFoundException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws IllegalArgumentException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static DataSource createGenericDataSource(final String dataSourceClassName, final String poolName,
			final String propertiesFilePath) throws ClassNotFoundException, SecurityException,
			NoSuchMethodException, IllegalArgumentException, InstantiationException,
			IllegalAccessException, InvocationTargetException {
		if(log.isDebugEnabled()) {
			log.debug(MessageFormat.format(
					"Creating a generic DataSource with JNDI dataSourceClassName \"{0}\", poolName \"{1}\", propertiesFilePath \"{2}\"",
					dataSourceClassName, poolName, propertiesFilePath));
		}
		// The class must implement DataSource, or the cast below fails.
		final Class<?> dataSourceClass = Class.forName(dataSourceClassName);
		final Class<?>[] typeParameter = {String.class, String.class};
		// A (String, String) constructor must be declared by the class itself; inherited ones are
		// not found.
		final Constructor<?> cpdsConstructor = dataSourceClass.getDeclaredConstructor(typeParameter);
		// Arguments go in this order: poolName, then propertiesFilePath. Exceptions thrown inside
		// the constructor arrive wrapped in InvocationTargetException.
		return (DataSource)cpdsConstructor.newInstance(poolName, propertiesFilePath);
	}
}
