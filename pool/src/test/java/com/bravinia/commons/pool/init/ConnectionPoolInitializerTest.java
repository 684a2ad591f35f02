/*
 * Checks that ConnectionPoolInitializer fills the JVM-wide PoolFactory registry in two ways: from
 * pool.properties files found along a colon-separated list of directories, or from a
 * comma-separated list of JNDI names read through DataSourceJNDI. Each test writes its files into
 * a fresh TemporaryFolder and calls one init overload. It then compares the full set of pool names
 * and runs testPool on one pool to show that its H2 connection answers. PoolFactory is shared by
 * every test of the JVM, so the exact-set checks rely on init leaving no pools from earlier calls.
 */
package com.bravinia.commons.pool.init;

import static com.bravinia.commons.pool.PoolTestFiles.h2Pool;
import static com.bravinia.commons.pool.PoolTestFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravinia.commons.pool.PoolFactory;
import com.bravinia.commons.pool.PoolTestFiles;
import com.bravinia.commons.pool.ds.DataSourceJNDI;
import com.bravinia.commons.pool.ds.factory.test.MockedDataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

public class ConnectionPoolInitializerTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void initBuildsEveryPoolOfEveryConfigPath() throws Exception {
    File first = folder.newFolder("first");
    File second = folder.newFolder("second");
    // The '#' line must not become a pool, so this file yields just initA and initB.
    write(first, "pool.properties", "# two pools", h2Pool("initA"), h2Pool("initB"));
    write(second, "pool.properties", h2Pool("initC"));

    // The middle directory does not exist; the call must skip it and still read the files of both
    // other directories.
    ConnectionPoolInitializer.init(first + ":" + folder.getRoot() + "/missing:" + second);

    assertEquals(new HashSet<String>(Arrays.asList("initA", "initB", "initC")),
        new HashSet<String>(PoolFactory.getAvailablePoolName()));
    assertTrue(PoolFactory.testPool("initC").startsWith("Timestamp: 20"));
  }

  @Test(expected = FileNotFoundException.class)
  public void initWithoutPoolFileFails() throws Exception {
    ConnectionPoolInitializer.init(folder.getRoot().getPath());
  }

  @Test
  public void initFromJndiNamesBindsEachName() throws Exception {
    // activated once for the JVM: each call empties it
    SimpleNamingContextBuilder builder = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
    MockedDataSource dataSource = new MockedDataSource();
    dataSource.setUrl(PoolTestFiles.h2Url("jndi"));
    builder.bind("java:comp/env/jdbc/main", dataSource);
    builder.bind("java:comp/env/jdbc/other", dataSource);

    // The names are given without the java: prefix they were bound under, and each becomes a pool
    // named exactly as given.
    ConnectionPoolInitializer.init(DataSourceJNDI.class.getName(), null, "comp/env/jdbc/main,comp/env/jdbc/other");

    assertEquals(new HashSet<String>(Arrays.asList("comp/env/jdbc/main", "comp/env/jdbc/other")),
        new HashSet<String>(PoolFactory.getAvailablePoolName()));
    assertTrue(PoolFactory.testPool("comp/env/jdbc/other").startsWith("Timestamp: 20"));
  }
}
