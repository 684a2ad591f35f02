/*
 * Checks that DatasourceMappingInitializer reads mapping.config lines of the form DAO class name =
 * data source name from a colon-separated list of directories and hands each named DAO its name
 * through IDataSourceProvider. A list with no mapping file is expected to throw
 * FileNotFoundException, and an unknown class is expected to throw ClassNotFoundException.
 */
package com.bravinia.commons.pool.init;

import static com.bravinia.commons.pool.PoolTestFiles.write;
import static org.junit.Assert.assertEquals;

import com.bravinia.commons.pool.IDataSourceProvider;

import java.io.FileNotFoundException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatasourceMappingInitializerTest {

  /**
   * A DAO as the library's caller writes it: a singleton told its data source name.
   */
  public static class SampleDao implements IDataSourceProvider {
    private static final SampleDao INSTANCE = new SampleDao();
    private String dataSourceName;

    public static SampleDao getInstance() {
      return INSTANCE;
    }

    public void setDataSourceName(String dataSourceName) {
      this.dataSourceName = dataSourceName;
    }

    public String getDataSourceName() {
      return dataSourceName;
    }
  }

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void eachDaoOfTheMappingGetsItsDataSourceName() throws Exception {
    // getName gives the binary name, with '$' before the nested class, and the test expects that
    // form to work as the key.
    write(folder.getRoot(), "mapping.config", SampleDao.class.getName() + "=reporting");

    DatasourceMappingInitializer.init("/nowhere:" + folder.getRoot());

    // The name is read back through getInstance, so init must have set it on this shared singleton
    // rather than on a new object.
    assertEquals("reporting", SampleDao.getInstance().getDataSourceName());
  }

  @Test(expected = FileNotFoundException.class)
  public void noMappingFileFails() throws Exception {
    DatasourceMappingInitializer.init(folder.getRoot().getPath());
  }

  @Test(expected = ClassNotFoundException.class)
  public void anUnknownDaoClassFails() throws Exception {
    write(folder.getRoot(), "mapping.config", "com.example.MissingDao=reporting");
    DatasourceMappingInitializer.init(folder.getRoot().getPath());
  }
}
