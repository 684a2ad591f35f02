package com.bravinia.commons.pool.utils;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * This class is used to deregister all the registred SQLDriver
 */
public final class TomcatSQLDriver {

	/**
	 * Constructor
	 */
	private TomcatSQLDriver() {
	}

	/**
	 * Deregisters all the registered SQLDriver
	 * 
	 * @throws Exception during deregistering a driver
	 */
	public static final void closeDriversConnection()
			throws Exception {
		try {
			
			// on récupère tous les drivers
			final Enumeration<Driver> e = DriverManager.getDrivers();
			// The drivers are collected before any is deregistered, so the enumeration is not read
			// while the registered set changes. DriverManager returns only drivers visible to the
			// caller's class loader.
			ArrayList<Driver> drivers  = new ArrayList<Driver>();
			while (e.hasMoreElements()) {
				final Driver driver=e.nextElement();
				drivers.add(driver);
			}
			for(Driver driver:drivers){
				// The first failure stops the loop, and the remaining drivers stay registered.
				DriverManager.deregisterDriver(driver);
			}
		}
		catch (SQLException ex) {
			throw ex;
		}

	}
}
