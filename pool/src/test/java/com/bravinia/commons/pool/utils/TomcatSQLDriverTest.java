/*
 * Loads the H2 driver so that DriverManager lists at least one driver, checks that
 * closeDriversConnection leaves none visible, then registers H2 again.
 */
package com.bravinia.commons.pool.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.DriverManager;

import org.junit.Test;

public class TomcatSQLDriverTest {

	@Test
	public void everyRegisteredDriverIsDeregistered() throws Exception {
		Class.forName("org.h2.Driver");
		assertTrue(DriverManager.getDrivers().hasMoreElements());
		try {
			TomcatSQLDriver.closeDriversConnection();

			assertFalse(DriverManager.getDrivers().hasMoreElements());
		} finally {
			// the other tests of this JVM still need it
			DriverManager.registerDriver(new org.h2.Driver());
		}
	}
}
