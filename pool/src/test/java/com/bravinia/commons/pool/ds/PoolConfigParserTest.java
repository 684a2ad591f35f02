/*
 * Runs PoolConfigParser on a pool.properties in a temporary folder. Each poolName line begins a
 * new PoolConfig, and the lines after it fill its fields by key. Numbers and booleans are
 * converted, with the case of TRUE ignored and spaces around '=' allowed. A bad number or a line
 * without '=' throws PoolConfigException.
 */
package com.bravinia.commons.pool.ds;

import static com.bravinia.commons.pool.PoolTestFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PoolConfigParserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void eachPoolNameStartsAConfig() throws Exception {
		// The indented "  base=9" comes before the second poolName yet leaves main's base at 5.
		// "poolName = second" still names the second config.
		write(folder.getRoot(), "pool.properties", "poolName=main", "base=5", "overflow=2", "idleTime=60000",
				"driverClass=org.h2.Driver", "driverURL=jdbc:h2:mem:x;MODE=Oracle", "user=sa", "password=secret",
				"killActiveConnectionsOverAge=120000", "cycleConnections=10", "queueConnectionRequests=TRUE",
				"runPooledMode=false", "connectionAutoCommit=true", "  base=9", "poolName = second");

		List<PoolConfig> configs = new PoolConfigParser(folder.getRoot().getPath()).parse();

		assertEquals(2, configs.size());
		PoolConfig main = configs.get(0);
		assertEquals("main", main.getName());
		assertEquals(5, main.getBase());
		assertEquals(2, main.getOverflow());
		assertEquals(60000L, main.getIdleTime());
		assertEquals("jdbc:h2:mem:x;MODE=Oracle", main.getDriverURL());
		assertEquals("sa", main.getUser());
		assertEquals("secret", main.getPassword());
		assertEquals(120000L, main.getKillActiveConnectionsOverAge());
		assertEquals(10, main.getCycleConnections());
		assertTrue(main.isQueueConnectionRequests());
		assertFalse(main.isRunPooledMode());
		assertTrue(main.isConnectionAutoCommit());
		assertEquals("second", configs.get(1).getName());
	}

	@Test
	public void aBadNumberOrAMissingValueThrows() throws Exception {
		write(folder.getRoot(), "pool.properties", "poolName=main", "base=five");
		// The message is "Unable to parse line :" followed by the raw line.
		PoolConfigException e = assertThrows(PoolConfigException.class, new PoolConfigParser(folder.getRoot().getPath())::parse);
		assertEquals("Unable to parse line :base=five", e.getMessage());

		// The same file is rewritten. A line with no '=' also throws.
		write(folder.getRoot(), "pool.properties", "poolName=main", "idleTime 10");
		assertThrows(PoolConfigException.class, new PoolConfigParser(folder.getRoot().getPath())::parse);
	}
}
