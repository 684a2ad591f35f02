package com.bravinia.commons.pool;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes the configuration files of the pool tests.
 */
public final class PoolTestFiles {

  private PoolTestFiles() {
  }

  public static File write(final File dir, final String filename, final String... lines) throws IOException {
    final File file = new File(dir, filename);
    Files.write(file.toPath(), String.join("\n", lines).concat("\n").getBytes(StandardCharsets.UTF_8));
    return file;
  }

  /**
   * @return the pool.properties lines of a Tomcat JDBC pool on an in-memory H2 database in Oracle mode
   */
  public static String h2Pool(final String poolName) {
    return "poolName=" + poolName + "\ndriverClassName=org.h2.Driver\nurl=" + h2Url(poolName)
        + "\nusername=sa\npassword=";
  }

  public static String h2Url(final String dbName) {
    return "jdbc:h2:mem:" + dbName + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
  }
}
