/*
 * Checks that AlternativePoolInitializer reads poolAlias/poolName pairs from
 * altpoolconfig.properties and makes each alias give the same DataSource as its pool in
 * PoolFactory. A pair naming an unknown pool binds nothing and does not stop the pairs after it.
 */
package com.bravinia.commons.pool.init;

import static com.bravinia.commons.pool.PoolTestFiles.h2Pool;
import static com.bravinia.commons.pool.PoolTestFiles.write;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bravinia.commons.pool.PoolFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlternativePoolInitializerTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void aliasesAreBoundAndAnUnknownPoolIsOnlyLogged() throws Exception {
    write(folder.getRoot(), "pool.properties", h2Pool("altA"), h2Pool("altB"));
    write(folder.getRoot(), "altpoolconfig.properties",
        "poolAlias=aliasA", "poolName=altA",
        "poolAlias=ghost", "poolName=unknown",
        "poolAlias=aliasB", "poolName=altB");
    // Loads altA and altB first so the aliases have pools to point at.
    ConnectionPoolInitializer.init(folder.getRoot().getPath());

    AlternativePoolInitializer.init(folder.getRoot().getPath());

    assertSame(PoolFactory.getDataSource("altA"), PoolFactory.getDataSource("aliasA"));
    assertSame(PoolFactory.getDataSource("altB"), PoolFactory.getDataSource("aliasB"));
    // "ghost" points at a missing pool, so it stays unbound, while aliasB, listed after it, is
    // still bound.
    assertNull(PoolFactory.getDataSource("ghost"));
  }
}
