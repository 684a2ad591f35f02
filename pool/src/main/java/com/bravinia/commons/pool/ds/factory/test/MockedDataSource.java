package com.bravinia.commons.pool.ds.factory.test;

import org.apache.tomcat.jdbc.pool.DataSource;

/**
 * The DataSource that MockedDataSourceFactory loads by name: a pool on an in-memory H2 database in
 * Oracle mode, so the Oracle statements of the pools ("select sysdate from dual") run without an
 * Oracle server.
 */
public class MockedDataSource extends DataSource {

	private static final String URL = "jdbc:h2:mem:standalone;MODE=Oracle;DB_CLOSE_DELAY=-1";

	public MockedDataSource() {
		setDriverClassName("org.h2.Driver");
		setUrl(URL);
	}
}
