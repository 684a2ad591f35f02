/*
 * Checks that ConfigAlternativePropertiesLauncher turns "alt.<n>.pool.<field>" keys into one
 * PoolConfigAlternative per n, ordered by n. Fields it does not know, and keys of any other shape,
 * are skipped.
 */
package com.bravinia.commons.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bravinia.commons.pool.ConfigAlternativePropertiesLauncher.PoolConfigAlternative;

import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class ConfigAlternativePropertiesLauncherTest {

  @Test
  public void altKeysAreGroupedByOrder() {
    Properties properties = new Properties();
    // Number 2 is set before number 1 to show that the order comes from n, not from insertion.
    properties.setProperty("alt.2.pool.connectionname", "second");
    properties.setProperty("alt.1.pool.connectionname", "first");
    properties.setProperty("alt.1.pool.connectionclass", "org.example.Pool");
    properties.setProperty("alt.1.pool.propertiesfilepath", "/etc/pool");
    properties.setProperty("alt.1.pool.jndiname", "comp/env/jdbc/first");
    // An unknown field, a key without the ".pool." part, and a key outside "alt." are all ignored,
    // so only two configs result.
    properties.setProperty("alt.1.pool.unknown", "skipped");
    properties.setProperty("alt.noinfix", "skipped");
    properties.setProperty("other.key", "skipped");

    List<PoolConfigAlternative> configs = new ConfigAlternativePropertiesLauncher(properties).getPoolConfigs();

    assertEquals(2, configs.size());
    PoolConfigAlternative first = configs.get(0);
    assertEquals("first", first.getConnectionName());
    assertEquals("org.example.Pool", first.getConnectionClass());
    assertEquals("/etc/pool", first.getPropertiesFilePath());
    assertEquals("comp/env/jdbc/first", first.getJndiPoolNameJdbc());
    assertEquals("second", configs.get(1).getConnectionName());
    // A field with no key stays null.
    assertNull(configs.get(1).getJndiPoolNameJdbc());
  }
}
