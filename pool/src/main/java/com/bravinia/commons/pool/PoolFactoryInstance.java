package com.bravinia.commons.pool;

import com.bravinia.commons.pool.ds.factory.DataSourceFactory;
import com.bravinia.commons.pool.ds.factory.JndiDataSourceFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Implementation of a DataSource Pool in order to be used within a web
 * environment
 * 
 * 
 */
public class PoolFactoryInstance {

  private static final Logger log = Logger.getLogger(PoolFactoryInstance.class);

  private static final String TEST_DATE_MASK = "yyyy-MM-dd HH:mm:ss z";

  /**
   * initPool only stores these settings. Nothing is built until getDataSource() is first called.
   */
  private String currentPoolName = null;
  private String currentPropertiesFile = null;
  private String currentJndiPoolNameJdbc = null;

  /**
   * The data source, lazy loaded
   */
  private volatile DataSource cpds = null;

  /**
   * Simple constructor
   */
  public PoolFactoryInstance() {
  }

  /**
   * Initializes pool settings
   */
  public void initPool(final String connectionPoolName, final String propertiesFilePath,
      final String jndiPoolNameJdbc) {
    // A data source already built is kept, so new settings take effect only after close() clears
    // it.
    currentPoolName = connectionPoolName;
    currentPropertiesFile = propertiesFilePath;
    currentJndiPoolNameJdbc = jndiPoolNameJdbc;
  }

  /**
   * Initializes pool
   * 
   * @param connectionPoolName
   */
  public void initPool(final String connectionPoolName) {
    initPool(connectionPoolName, null, null);
  }

  /**
   * Initializes pool with an external DataSource
   */
  public void initPool(final DataSource dataSource) {
    // Clears the stored settings, so testPool reports null names, and after close() a rebuild uses
    // null settings.
    initPool(null, null, null);
    cpds = dataSource;
  }

  /**
   * Provides the main data source, according to the pool name. If
   * <code>null</code>, tries to retrieve it
   */
  public DataSource getDataSource() {
    // Build failures are logged and swallowed, so callers get null, and testPool then fails with a
    // NullPointerException.
    try {
      if (cpds == null) {
        doSynchronization();
      }
    } catch (final Exception e) {
      log.warn("Error while building DataSource", e);
    }

    return cpds;
  }

  /**
   * Re-checks under the lock so that concurrent first callers build only one data source.
   */
  private synchronized void doSynchronization() throws IOException, ClassNotFoundException {
    if (cpds == null) {
      cpds = currentJndiPoolNameJdbc != null
          ? JndiDataSourceFactory.createJndiDataSource(currentJndiPoolNameJdbc)
          : DataSourceFactory.createDataSource(org.apache.tomcat.jdbc.pool.DataSource.class.getName(),
              currentPoolName, currentPropertiesFile);
    }
  }

  /**
   * Test pool connection with a default statement (select sysdate from dual)
   * 
   * @return
   * @throws Exception
   */
  public String testPool() throws Exception {
    return testPool("select sysdate from dual");
  }

  /**
   * Test pool connection with the given statement
   * 
   * @param timestampQuery
   * @return
   * @throws Exception
   */
  public String testPool(final String timestampQuery) throws Exception {
    Connection c = null;
    Statement s = null;
    ResultSet rs = null;
    Timestamp timestamp = null;

    try {
      // Get connection with data source
      c = getDataSource().getConnection();

      // First step, creates sysdate statement
      s = c.createStatement();

      // Execute query and get resultset
      rs = s.executeQuery(timestampQuery);

      if (rs.next()) {
        timestamp = rs.getTimestamp(1);
      }

      rs.close();
      s.close();
    } catch (final SQLException se) {
      // Only propagate exception at this level
      throw new Exception("SQLException: " + se, se);
    } finally {

      // Properly close result set, statement and connection
      if (rs != null) {
        rs.close();
      }
      if (s != null) {
        s.close();
      }
      if (c != null) {
        c.close();
      }
    }

    // The result echoes the stored settings with the timestamp. A new SimpleDateFormat is made per
    // call.
    return MessageFormat.format(
        "connectionPoolName=\"{0}\", jndiPoolNameJdbc=\"{1}\", propertiesFile=\"{2}\", db timestamp=\"{3}\"",
        currentPoolName, currentJndiPoolNameJdbc, currentPropertiesFile,
        timestamp == null ? "null" : new SimpleDateFormat(TEST_DATE_MASK).format(timestamp));
  }

  /**
   * Closes a connection of the data source, shuts a Tomcat JDBC pool down, and drops the data source
   */
  public void close() {
    if (cpds != null) {
      try {
        // Borrows one connection and closes it. The reference is cleared even when this throws, so
        // the next getDataSource() rebuilds from the stored settings.
        cpds.getConnection().close();
      } catch (SQLException e) {
        log.error(MessageFormat.format("Error while closing connection \"{0}\"", currentPoolName),
            e);
      }
      if (cpds instanceof org.apache.tomcat.jdbc.pool.DataSource) {
        ((org.apache.tomcat.jdbc.pool.DataSource) cpds).close();
      }
      cpds = null;
    }
  }

}
