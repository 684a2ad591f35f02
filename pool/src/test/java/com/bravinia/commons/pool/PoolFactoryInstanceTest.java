/*
 * Tests PoolFactoryInstance.initPool with a pool name and a pool.properties folder, with a JNDI
 * name, and with a name the file lacks. testPool reports the pool name, the JNDI name and a
 * database timestamp. close drops the data source, so the next getDataSource gives a different
 * one.
 */
package com.bravinia.commons.pool;

import static com.bravinia.commons.pool.PoolTestFiles.h2Pool;
import static com.bravinia.commons.pool.PoolTestFiles.write;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravinia.commons.pool.ds.factory.test.MockedDataSource;

import javax.sql.DataSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

public class PoolFactoryInstanceTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void thePoolOfThePropertiesFileIsBuiltOnFirstUse() throws Exception {
    write(folder.getRoot(), "pool.properties", h2Pool("instanceA"), h2Pool("instanceB"));
    PoolFactoryInstance instance = new PoolFactoryInstance();
    // The JNDI name is null, so the folder's file is read and only instanceB is used.
    instance.initPool("instanceB", folder.getRoot().getPath(), null);

    String result = instance.testPool();

    // The report is passed as the message so a failure shows it whole.
    assertTrue(result, result.startsWith("connectionPoolName=\"instanceB\", jndiPoolNameJdbc=\"null\""));
    assertTrue(result, result.matches(".*db timestamp=\"20.*"));
    DataSource first = instance.getDataSource();
    instance.close();
    // After close the next call gives a different DataSource object.
    assertNotSame(first, instance.getDataSource());
  }

  @Test
  public void aJndiNameIsLookedUp() throws Exception {
    // activated once for the JVM: each call empties it
    SimpleNamingContextBuilder builder = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
    // Bound under the "java:" prefix while initPool is given the name without it, and the lookup
    // still finds it.
    builder.bind("java:comp/env/jdbc/instance", new MockedDataSource());
    PoolFactoryInstance instance = new PoolFactoryInstance();
    instance.initPool(null, null, "comp/env/jdbc/instance");

    assertTrue(instance.testPool().contains("jndiPoolNameJdbc=\"comp/env/jdbc/instance\""));
  }

  @Test
  public void anUnknownPoolGivesNoDataSource() throws Exception {
    write(folder.getRoot(), "pool.properties", h2Pool("instanceA"));
    PoolFactoryInstance instance = new PoolFactoryInstance();
    // A name missing from the file gives a null data source here, where PoolFactory.initPool
    // throws instead.
    instance.initPool("unknown", folder.getRoot().getPath(), null);

    assertNull(instance.getDataSource());
  }
}
