package com.bravinia.commons.pool;

import com.bravinia.commons.pool.ds.factory.DataSourceFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.sql.DataSource;

/**
 * Implementation of a DataSource Pool management
 * 
 * A pool is essentially used through a placeholder name : you really don't have
 * to handle it, except, optionally, for the initialization
 * 
 * 
 */
public final class PoolFactory {

  /**
   * This is one process-wide pool. The first source added becomes the main one returned by
   * getDataSource().
   */
  private static DataSourcePool dataSourcePool = new DataSourcePool();

  /**
   * Provides the dataSorcePool
   * 
   * @return
   */
  public static DataSourcePool getDataSourcePool() {
    return dataSourcePool;
  }

  /**
   * To help on same context classloader design
   * 
   * @param dataSourcePool
   */
  public static void setDataSourcePool(final DataSourcePool dataSourcePool) {
    // Replaces the whole pool, so sources added before this call are no longer reachable through
    // PoolFactory.
    PoolFactory.dataSourcePool = dataSourcePool;
  }

  /**
   * Add pools
   * 
   * @param pools
   */
  public static synchronized void addPools(final DataSourcePool pools) {
    dataSourcePool.addAll(pools);
  }

  /**
   * Initialize pool with given properties (data source class, properties file
   * path and pool name)
   * 
   * @param dataSourceClassName
   * @param propertiesFilePath
   * @param poolName
   */
  public static void initPool(final String dataSourceClassName, final String propertiesFilePath,
      final String poolName) {

    // A duplicate poolName keeps the existing source, and the newly created one is discarded.
    dataSourcePool.addDataSource(poolName,
        DataSourceFactory.createDataSource(dataSourceClassName, poolName, propertiesFilePath));

  }

  public static void initPool(final String dataSourceClassName) {
    // With no pool name given, the source is named after its class.
    dataSourcePool.addDataSource(dataSourceClassName,
        DataSourceFactory.createDataSource(dataSourceClassName, null, null));
  }


  /**
   * Init additionnal pool
   * 
   * @param poolName
   * @param dataSourceClassName
   * @param propertiesFilePath
   * @param jndiPoolNameJdbc
   */
  public static void initAdditionnalPool(final String poolName, final String dataSourceClassName,
      final String propertiesFilePath, final String jndiPoolNameJdbc) {
    dataSourcePool.addDataSource(poolName,
        DataSourceFactory.createDataSource(dataSourceClassName, poolName, propertiesFilePath));
  }

  /**
   * Init additionnal pool with no properties
   * 
   * @param poolName
   * @param dataSourceClassName
   */
  public static void initAdditionnalPool(final String poolName, final String dataSourceClassName) {
    dataSourcePool.addDataSource(poolName,
        DataSourceFactory.createDataSource(dataSourceClassName, poolName, null));
  }

  public static void initAdditionnalPool(final String poolName, final DataSource dataSource) {
    dataSourcePool.addDataSource(poolName, dataSource);
  }

  /**
   * Returns the main data source
   * 
   * @return
   */
  public static DataSource getDataSource() {
    return dataSourcePool.getMainDataSource();
  }

  /**
   * Provides a data source depending on given name, or null if there is none
   * 
   * @param dataSourceName
   * @return
   */
  public static DataSource getDataSource(final String dataSourceName) {
    // A null or unknown name gives null rather than an exception.
    return dataSourcePool.getDataSource(dataSourceName);
  }

  /**
   * Test pool connection with a default statement (select sysdate from dual)
   * 
   * @param dataSourceName
   * @return
   * @throws Exception
   */
  public static String testPool(final String dataSourceName) throws Exception {
    // An unknown name reaches testPool with a null data source, which fails with a
    // NullPointerException, not the wrapped SQLException.
    return testPool(getDataSource(dataSourceName));
  }

  /**
   * Test pool connection with a default statement (select sysdate from dual)
   * 
   * @param dataSource
   * @return
   * @throws Exception
   */
  public static String testPool(final DataSource dataSource) throws Exception {
    // The default query uses Oracle syntax (sysdate, dual). Other databases need the two-argument
    // overload.
    return testPool("select sysdate from dual", dataSource);
  }

  /**
   * Test main pool connection with a default statement (select sysdate from
   * dual)
   * 
   * @return
   * @throws Exception
   */
  public static String testPool() throws Exception {
    return testPool("select sysdate from dual", getDataSource());
  }

  /**
   * Mask of the timestamp returned by the test query: a formatter is made per call, as
   * SimpleDateFormat is not thread-safe
   */
  private static final String TEST_DATE_MASK = "yyyy-MM-dd HH:mm:ss z";

  /**
   * Test pool connection with the given statement
   * 
   * @param timestampQuery
   * @param dataSource
   * @return
   * @throws Exception
   */
  public static String testPool(final String timestampQuery, final DataSource dataSource)
      throws Exception {

    Connection c = null;
    Statement s = null;
    ResultSet rs = null;
    Timestamp timestamp = null;

    // SQLExceptions are rewrapped in a plain Exception whose message starts with "SQLException: ".
    // The result set, statement and connection are closed in finally either way.
    try {
      // Get connection with data source
      c = dataSource.getConnection();

      // First step, creates sysdate statement
      s = c.createStatement();

      // Execute query and get resultset
      rs = s.executeQuery(timestampQuery);

      // Only the first column of the first row is read. An empty result gives "Timestamp: null".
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

    final StringBuilder sb = new StringBuilder(100);

    sb.append("Timestamp: ");
    if (timestamp == null) {
      sb.append("null");
    } else {
      sb.append(new SimpleDateFormat(TEST_DATE_MASK).format(timestamp));
    }

    return sb.toString();
  }

  /**
   * Provide the current available pool names
   * 
   * @return
   */
  public static List<String> getAvailablePoolName() {
    return dataSourcePool.getDataSourceNames();
  }

  /**
   * Does nothing: pools are not closed here
   */
  public static void closePools() {
  }

}
