/*
 * Holds named DataSource objects in a map and remembers the first name ever added as the main one.
 * addDataSource rejects null arguments and keeps the first source stored under a name, and addAll
 * passes another pool's entries through it. The getters return new list copies or look a source up
 * by name.
 */
package com.bravinia.commons.pool;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * This class is where datasources are stored
 */
public class DataSourcePool {

  private static final Logger log = Logger.getLogger(DataSourcePool.class);

  /**
   * A HashMap, so the order of getDataSourceNames, getDataSources and toString is unspecified.
   */
  private Map<String, DataSource> dataSources = new HashMap<>();

  /**
   * Name of the main data source: the first one added
   */
  private String mainDataSourceName = null;

  /**
   * Provides the main pool name
   * 
   * @return
   */
  public String getMainDataSourceName() {
    return mainDataSourceName;
  }

  /**
   * Provides the main data source
   * 
   * @return
   */
  public DataSource getMainDataSource() {
    return getDataSource(mainDataSourceName);
  }

  /**
   * Provides a data source depending on given name, or null if the name is
   * null or unknown
   * 
   * @param dataSourceName
   * @return
   */
  public DataSource getDataSource(final String dataSourceName) {
    if (dataSourceName != null) {
      return dataSources.get(dataSourceName);
    }

    return null;
  }

  public void addDataSource(final String dataSourceName, final DataSource dataSource) {
    if (dataSourceName == null || dataSource == null) {
      throw new IllegalArgumentException(MessageFormat.format(
          "Cannot add a data source with a null argument (name: \"{0}\", dataSource: \"{1}\")",
          dataSourceName, dataSource));
    }

    // A repeated name is only logged: the source already stored stays and the new one is dropped.
    if (dataSources.containsKey(dataSourceName)) {
      log.warn(MessageFormat.format(
          "Cannot add the \"{0}\" data source because it already exists in this pool", dataSourceName));
    } else {

      // Fallback here
      if (mainDataSourceName == null) {
        // Set only on the first successful add and not reset afterwards, even by clear.
        mainDataSourceName = dataSourceName;
      }

      dataSources.put(dataSourceName, dataSource);
    }
  }

  public void addAll(final DataSourcePool pool) {
    if (pool == null) {
      throw new IllegalArgumentException("Cannot add the data sources from a null pool");
    }

    for (final Map.Entry<String, DataSource> pair : pool.dataSources.entrySet()) {
      this.addDataSource(pair.getKey(), pair.getValue());
    }

    // Fallback here
    if (mainDataSourceName == null) {
      // If main is still null here, no entry was added above, so the other pool's main name is
      // copied as is.
      mainDataSourceName = pool.mainDataSourceName;
    }
  }

  public List<String> getDataSourceNames() {
    return new ArrayList<String>(dataSources.keySet());
  }

  public List<DataSource> getDataSources() {
    return new ArrayList<DataSource>(dataSources.values());
  }

  public void clear() {
    // The main name is kept, so after clearing getMainDataSource returns null and toString marks
    // the main source as missing.
    dataSources.clear();
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();

    // With main "a" and one other entry "b" this builds "a" (Main), "b"; with no main it gives
    // "null" (Main - missing!).
    sb.append("\"").append(mainDataSourceName).append("\" (Main");
    if (!dataSources.containsKey(mainDataSourceName)) {
      sb.append(" - missing!");
    }
    sb.append(")");

    for (final String key : dataSources.keySet()) {
      if (!key.equals(mainDataSourceName)) {
        sb.append(", \"").append(key).append("\"");
      }
    }

    return sb.toString();
  }

}
