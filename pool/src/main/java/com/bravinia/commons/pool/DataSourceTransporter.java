package com.bravinia.commons.pool;

import javax.sql.DataSource;

/**
 * <p>
 * Description :
 * </p>
 * <p>
 * To help on same context classloader design
 * </p>
 * 
 */
public class DataSourceTransporter {

  private static DataSource dataSource;

  public static DataSource getDataSource() {
    return dataSource;
  }

  /**
   * Only the first non-null value is kept and later calls are ignored. Passing null leaves the
   * slot open.
   */
  public static void setDataSource(DataSource ds) {
    // Double check lock in case several thread wants to modify it
    if (dataSource == null) {
      doSynchronize(ds);
    }
  }

  private static synchronized void doSynchronize(DataSource ds) {
    // Double check lock for synchronization
    if (dataSource == null) {
      dataSource = ds;
    }
  }

}
