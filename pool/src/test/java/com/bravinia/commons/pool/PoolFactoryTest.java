/*
 * Tests the static PoolFactory. initPool registers the chosen pool of a pool.properties as the
 * main one, and initAdditionnalPool adds a named pool by class. testPool runs a check query on the
 * main pool, a named one, or a given query and data source. An unknown name gives null on lookup
 * but an IllegalArgumentException on init.
 */
package com.bravinia.commons.pool;

import static com.bravinia.commons.pool.PoolTestFiles.h2Pool;
import static com.bravinia.commons.pool.PoolTestFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bravinia.commons.pool.ds.factory.test.MockedDataSource;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PoolFactoryTest {

  private static final String TOMCAT = org.apache.tomcat.jdbc.pool.DataSource.class.getName();

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Before
  public void emptyPool() {
    // The pools are held statically, so a fresh DataSourcePool keeps pools of other tests out of
    // getAvailablePoolName.
    PoolFactory.setDataSourcePool(new DataSourcePool());
  }

  @Test
  public void initPoolsAndTestThem() throws Exception {
    write(folder.getRoot(), "pool.properties", h2Pool("factoryA"), h2Pool("factoryB"));

    // The file holds two pools but only factoryB is registered, as the name set below shows.
    PoolFactory.initPool(TOMCAT, folder.getRoot().getPath(), "factoryB");
    PoolFactory.initAdditionnalPool("mocked", MockedDataSource.class.getName());

    assertEquals(new HashSet<String>(Arrays.asList("factoryB", "mocked")),
        new HashSet<String>(PoolFactory.getAvailablePoolName()));
    assertSame(PoolFactory.getDataSource("factoryB"), PoolFactory.getDataSource());
    assertTrue(PoolFactory.testPool().startsWith("Timestamp: 20"));
    assertTrue(PoolFactory.testPool("mocked").startsWith("Timestamp: 20"));
    assertNull(PoolFactory.getDataSource("unknown"));
  }

  @Test
  public void aPoolInitialisedByItsClassAloneIsTheMainOne() throws Exception {
    PoolFactory.initPool(MockedDataSource.class.getName());
    assertTrue(PoolFactory.testPool().startsWith("Timestamp: 20"));
  }

  /**
   * Only factoryA is in the file, so initialising "unknown" is refused.
   */
  @Test(expected = IllegalArgumentException.class)
  public void aPoolNameMissingFromThePoolFileIsRefused() throws Exception {
    write(folder.getRoot(), "pool.properties", h2Pool("factoryA"));
    PoolFactory.initPool(TOMCAT, folder.getRoot().getPath(), "unknown");
  }

  @Test
  public void aFailingQueryIsReportedAsSQLException() {
    Exception e = assertThrows(Exception.class,
        () -> PoolFactory.testPool("select nothing from nowhere", new MockedDataSource()));
    assertTrue(e.getMessage().startsWith("SQLException: "));
  }
}
