/*
 * Checks that DataSourcePoolFactory.createPool builds a DataSourcePool for four kinds of class
 * names. MockedDataSource gives one pool named standalone. A class with a (poolName, path)
 * constructor gives a pool under that name. DataSourceJNDI gives a pool keyed by its JNDI name.
 * Tomcat's DataSource reads the pool.properties of a folder. A testPool result starting
 * "Timestamp: 20" shows a query ran.
 */
package com.bravinia.commons.pool;

import static com.bravinia.commons.pool.PoolTestFiles.h2Pool;
import static com.bravinia.commons.pool.PoolTestFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravinia.commons.pool.ds.DataSourceJNDI;
import com.bravinia.commons.pool.ds.factory.test.MockedDataSource;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataSourcePoolFactoryTest {

  /**
   * A DataSource class of the kind the generic pool builds: a (poolName, propertiesFilePath) constructor.
   */
  public static class NamedDataSource extends org.apache.tomcat.jdbc.pool.DataSource {
    /**
     * Built by reflection from its class name, so the class and constructor are public. The path
     * is ignored, and poolName only names the in-memory H2 database.
     */
    public NamedDataSource(String poolName, String propertiesFilePath) {
      setDriverClassName("org.h2.Driver");
      setUrl(PoolTestFiles.h2Url(poolName));
    }
  }

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void eachKindOfPool() throws Exception {
    DataSourcePool mocked = DataSourcePoolFactory.createPool(MockedDataSource.class.getName());
    // "standalone" is the database name in MockedDataSource's URL.
    assertEquals("standalone", mocked.getMainDataSourceName());
    assertTrue(PoolFactory.testPool(mocked.getMainDataSource()).startsWith("Timestamp: 20"));

    DataSourcePool generic = DataSourcePoolFactory.createPool(NamedDataSource.class.getName(), "generic", "unused");
    assertEquals(Arrays.asList("generic"), generic.getDataSourceNames());
    assertTrue(PoolFactory.testPool(generic.getDataSource("generic")).startsWith("Timestamp: 20"));

    // A JNDI pool needs no properties path, so null is passed.
    DataSourcePool jndi = DataSourcePoolFactory.createPool(DataSourceJNDI.class.getName(), "comp/env/jdbc/x", null);
    assertTrue(jndi.getDataSource("comp/env/jdbc/x") instanceof DataSourceJNDI);

    // Two pools in one file: the first listed, tomcatA, becomes the main one.
    write(folder.getRoot(), "pool.properties", h2Pool("tomcatA"), h2Pool("tomcatB"));
    DataSourcePool tomcat = DataSourcePoolFactory.createPool(org.apache.tomcat.jdbc.pool.DataSource.class.getName(),
        folder.getRoot().getPath());
    assertEquals("tomcatA", tomcat.getMainDataSourceName());
    assertEquals(2, tomcat.getDataSourceNames().size());
  }
}
