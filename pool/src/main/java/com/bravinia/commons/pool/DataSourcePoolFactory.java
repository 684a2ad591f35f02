/*
 * Builds a new DataSourcePool from a data source class name, choosing how to build it from that
 * name. createPool checks the name in order: a "DataSourceJNDI" suffix looks up the JNDI name, and
 * a "MockedDataSource" suffix adds one mocked source. The exact Tomcat JDBC class reads one or
 * more property sets, and any other name goes to the generic factory. Each call returns a separate
 * pool, so merging it into the shared one, for example via PoolFactory.addPools, is up to the
 * caller.
 */
package com.bravinia.commons.pool;

import com.bravinia.commons.pool.ds.factory.DataSourceFactory;
import com.bravinia.commons.pool.ds.factory.GenericDataSourceFactory;
import com.bravinia.commons.pool.ds.factory.JndiDataSourceFactory;
import com.bravinia.commons.pool.ds.factory.TomcatJdbcDataSourceFactory;
import com.bravinia.commons.pool.ds.factory.test.MockedDataSourceFactory;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Implementation of a DataSource Pool management
 * 
 * @see PoolFactory
 * 
 */
public class DataSourcePoolFactory {

  private static final Logger log = Logger.getLogger(DataSourcePoolFactory.class);

  /**
   * Property naming each Tomcat JDBC pool; a property set without it gives a null name, which
   * addDataSource rejects with IllegalArgumentException.
   */
  private static final String POOL_NAME_KEY = "poolName";

  /**
   * Name under which the mocked source is stored.
   */
  private static final String MOCKEDDATASOURCE_POOLNAME = "standalone";

  public static DataSourcePool createPool(final String dataSourceClassName) throws Exception {
    // No JNDI name is passed, so the JNDI and generic paths end in addDataSource with a null name,
    // which throws IllegalArgumentException.
    return createPool(dataSourceClassName, null, null);
  }

  public static DataSourcePool createPool(final String dataSourceClassName,
      final String propertiesFilePath) throws Exception {
    return createPool(dataSourceClassName, null, propertiesFilePath);
  }

  public static DataSourcePool createPool(final String dataSourceClassName,
      final String jndiPoolName, final String propertiesFilePath) throws Exception {

    DataSourcePool dataSourcePool = null;

    // The suffix checks run before the exact Tomcat match; the Tomcat class name ends in neither
    // suffix, so this order does not hide it.
    if (dataSourceClassName.endsWith("DataSourceJNDI")) {
      dataSourcePool = createJndiPool(jndiPoolName);
    } else if (dataSourceClassName.endsWith("MockedDataSource")) {
      dataSourcePool = createMockedPool();
    } else if (dataSourceClassName.equals("org.apache.tomcat.jdbc.pool.DataSource")) {
      dataSourcePool = createTomcatJdbcPool(propertiesFilePath);
    } else {
      // The JNDI pool name also serves as the generic source's pool name.
      dataSourcePool = createGenericPool(dataSourceClassName, jndiPoolName, propertiesFilePath);
    }

    if (log.isDebugEnabled()) {
      log.debug(MessageFormat.format("DataSourcePool created: ''{0}''", dataSourcePool));
    }

    return dataSourcePool;
  }

  public static DataSourcePool createJndiPool(final String jndiPoolName) throws IOException {
    final DataSourcePool dataSourcePool = new DataSourcePool();

    dataSourcePool.addDataSource(jndiPoolName, JndiDataSourceFactory.createJndiDataSource(jndiPoolName));

    return dataSourcePool;
  }

  public static DataSourcePool createMockedPool() throws ClassNotFoundException {
    final DataSourcePool dataSourcePool = new DataSourcePool();

    dataSourcePool.addDataSource(MOCKEDDATASOURCE_POOLNAME, MockedDataSourceFactory.createMockedDataSource());

    return dataSourcePool;
  }

  public static DataSourcePool createTomcatJdbcPool(final String poolCfgPaths) throws IOException {
    List<Properties> propsList = DataSourceFactory.listProperties(poolCfgPaths);
    return createTomcatJdbcPool(propsList);
  }

  public static DataSourcePool createTomcatJdbcPool(final List<Properties> propsList)
      throws IOException {
    final DataSourcePool dataSourcePool = new DataSourcePool();

    // Counts every property set, including any whose name was already taken and which
    // addDataSource therefore dropped with a warning.
    int initializedPools = 0;
    for (Properties properties : propsList) {
      dataSourcePool.addDataSource(properties.getProperty(POOL_NAME_KEY),
          TomcatJdbcDataSourceFactory.createTomcatJdbcDataSource(properties));
      initializedPools++;
    }

    // Only an empty list triggers this warning; the returned pool is then empty.
    if (initializedPools == 0) {
      log.warn("No connection pool has been initialized");
    }

    return dataSourcePool;
  }

  /**
   * Creates a standard java dataSourcePool
   * 
   * @param dataSourceClassName
   * @param poolName
   * @param propertiesFilePath
   * @return
   * @throws SecurityException
   * @throws IllegalArgumentException
   * @throws ClassNotFoundException
   * @throws NoSuchMethodException
   * @throws InstantiationException
   * @throws IllegalAccessException
   * @throws InvocationTargetException
   */
  public static DataSourcePool createGenericPool(final String dataSourceClassName,
      final String poolName, final String propertiesFilePath) throws SecurityException,
      IllegalArgumentException, ClassNotFoundException, NoSuchMethodException,
      InstantiationException, IllegalAccessException, InvocationTargetException {

    final DataSourcePool dataSourcePool = new DataSourcePool();

    dataSourcePool.addDataSource(poolName, GenericDataSourceFactory.createGenericDataSource(
        dataSourceClassName, poolName, propertiesFilePath));

    return dataSourcePool;
  }

}
