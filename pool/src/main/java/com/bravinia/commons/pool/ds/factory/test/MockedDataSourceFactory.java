package com.bravinia.commons.pool.ds.factory.test;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * This class provides methods to create DataSource mocks.
 * 
 * The mocked class is loaded by name, so that non-testing classes don't depend on it at compile time.
 */
public class MockedDataSourceFactory {

	private static final Logger log = Logger.getLogger(MockedDataSourceFactory.class);
	private final static String MOCKED_DATASOURCE_CLASSNAME = "com.bravinia.commons.pool.ds.factory.test.MockedDataSource";
	
	/**
	 * @return a Mocked DataSource.
	 * @throws ClassNotFoundException if the class couldn't be found
	 */
	public static DataSource createMockedDataSource() throws ClassNotFoundException {
		if (log.isDebugEnabled()) {
			log.debug("Creating a Mocked DataSource");
		}
		try {
			// The class is loaded by name and created through its no-argument constructor, so this
			// class compiles without the mock on the classpath.
			return (DataSource) Class.forName(MOCKED_DATASOURCE_CLASSNAME).newInstance();
		} catch (Exception e) {
			// Every failure surfaces as ClassNotFoundException with the original cause attached,
			// including a failed constructor call or a failed cast to DataSource.
			throw new ClassNotFoundException("Error while instanciating class \"" + MOCKED_DATASOURCE_CLASSNAME
					+ "\"", e);
		}
	}

}
