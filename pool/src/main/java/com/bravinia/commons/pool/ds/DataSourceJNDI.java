package com.bravinia.commons.pool.ds;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * La source JNDI qui ne fait que des appels JNDI pour délleger les actions à la bonne source...
 */
public class DataSourceJNDI implements DataSource {
	/**
	 * Holds the name already prefixed with "java:", and it is looked up again on every call; no
	 * DataSource is cached.
	 */
	protected String fullJndiName = null;

	/**
	 * Construit l'objet...
	 */
	public DataSourceJNDI(String jndiName) throws IOException {
		// Example: "comp/env/jdbc/main" becomes "java:comp/env/jdbc/main".
		this.fullJndiName = "java:"+jndiName;
	}

	/**
	 * Construit la source et délègue la récupréation de connection à la source identifiée via JNDI..
	 */
	public Connection getConnection() throws SQLException {
		Connection cnx = null;
		try {
			// A new InitialContext and lookup on each call means a source rebound in the directory
			// is used by the next connection.
			DataSource ds = this.lookupDatasource();
			cnx = ds.getConnection();
			// Every connection handed out has auto-commit forced on, whatever default the target
			// source uses.
			cnx.setAutoCommit(true);
			return cnx;
		} catch (Exception e) {
			// A connection obtained before the failure goes back to its source.
			if (cnx != null) {
				cnx.close();
			}
			// Lookup and connection failures alike come out as an SQLException carrying only the
			// message text.
			throw new SQLException(e.getMessage());
		}
	}

	/**
	 * Construit la source et délègue la récupréation de connection à la source identifiée via JNDI..
	 */
	public Connection getConnection(String user, String password)
			throws SQLException {
		Connection cnx = null;
		try {
			DataSource ds = this.lookupDatasource();
			cnx = ds.getConnection(user,password);
			cnx.setAutoCommit(true);
			return cnx;		} catch (Exception e) {
			if (cnx != null) {
				cnx.close();
			}
			throw new SQLException(e.getMessage());
		}
	}

	/**
	 * Retrouve la source souhaitée dans l'annuaire JNDI.
	 */
	private DataSource lookupDatasource() throws NamingException {
		Context initCtx = new InitialContext();
		try {
			return (DataSource) initCtx.lookup(this.fullJndiName);
		} finally {
			initCtx.close();
		}
	}

	/* (non-Javadoc)
	 * @see javax.sql.CommonDataSource#getLogWriter()
	 */
	public PrintWriter getLogWriter() throws SQLException {
		try {
			DataSource ds = this.lookupDatasource();
			return ds.getLogWriter();
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see javax.sql.CommonDataSource#setLogWriter(java.io.PrintWriter)
	 */
	public void setLogWriter(PrintWriter out) throws SQLException {
		try {
			DataSource ds = this.lookupDatasource();
			ds.setLogWriter(out);
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see javax.sql.CommonDataSource#getLoginTimeout()
	 */
	public int getLoginTimeout() throws SQLException {
		try {
			DataSource ds = this.lookupDatasource();
			return ds.getLoginTimeout();
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see javax.sql.CommonDataSource#setLoginTimeout(int)
	 */
	public void setLoginTimeout(int seconds) throws SQLException {
		try {
			DataSource ds = this.lookupDatasource();
			ds.setLoginTimeout(seconds);
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		}
	}

	/**
	 * Délègue à la source identifiée via JNDI.
	 */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
		try {
			DataSource ds = this.lookupDatasource();
			return ds.isWrapperFor(iface);
		} catch (NamingException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Délègue à la source identifiée via JNDI.
	 */
    public <T> T unwrap(Class<T> iface) throws SQLException {
		try {
			DataSource ds = this.lookupDatasource();
			return ds.unwrap(iface);
		} catch (NamingException e) {
			throw new SQLException(e);
		}
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		// Not delegated: always the java.util.logging global logger, and it never throws.
		return Logger.getLogger(Logger.GLOBAL_LOGGER_NAME);
	}

}
