/*
 * Checks that DataSourceTransporter keeps the first non-null data source it receives: a later one
 * does not replace it.
 */
package com.bravinia.commons.pool;

import static org.junit.Assert.assertSame;

import com.bravinia.commons.pool.ds.factory.test.MockedDataSource;

import javax.sql.DataSource;

import org.junit.Test;

public class DataSourceTransporterTest {

  @Test
  public void theFirstDataSourceStays() {
    DataSource first = new MockedDataSource();
    // Null goes in first to show that it does not count as the kept value.
    DataSourceTransporter.setDataSource(null);
    DataSourceTransporter.setDataSource(first);
    DataSourceTransporter.setDataSource(new MockedDataSource());

    assertSame(first, DataSourceTransporter.getDataSource());
  }
}
