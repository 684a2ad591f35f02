package com.bravinia.commons.pool;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * This class provides methods to cope with the mapping file needed to link dao
 * to data source names.
 */
public final class DataMappingConfigurator {

  /**
   * Class logger
   */
  private static final Logger log = Logger.getLogger(DataMappingConfigurator.class);

  /**
   * Mapping dao to data sources
   */
  private static final String MAPPINGFILE = "mapping.config";

  /**
   * Private empty constructor (singleton)
   */
  private DataMappingConfigurator() {
  }

  /**
   * Singleton container
   */
  private static class SingletonHolder {
    /**
     * The holder class defers creation until the first getInstance call, and JVM class
     * initialization makes it happen once.
     */
    static DataMappingConfigurator instance = new DataMappingConfigurator();
  }

  /**
   * Provides the only available instance of this class
   * 
   * @return
   */
  public static DataMappingConfigurator getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * Configures all daos using the file path
   * 
   * @param filePath
   * @throws Exception
   */
  public void configureUsingFile(final String filePath) throws Exception {
    this.configureUsingFile(new File(filePath));
  }

  /**
   * Configures all daos using the file
   * 
   * @param mappingFile
   * @throws Exception
   */
  public void configureUsingFile(File mappingFile) throws Exception {
    // A directory is taken to hold the default file, so "conf" becomes "conf/mapping.config".
    if (mappingFile.isDirectory() && mappingFile.canRead()) {
      mappingFile = new File(mappingFile.getPath() + File.separatorChar + MAPPINGFILE);
    }

    // A missing or unreadable file is not an error: the method returns without mapping anything.
    if (mappingFile.isFile() && mappingFile.canRead()) {
      // Load properties
      Properties properties = new Properties();
      FileInputStream fis = null;

      try {
        fis = new FileInputStream(mappingFile);
        properties.load(fis);
      } catch (Exception e) {
        log.error("Error while reading information for mapping dao to datasource", e);
        // Propagate exception
        throw e;
      } finally {
        if (fis != null) {
          fis.close();
        }
      }

      // Initialize information
      Map<String, Integer> dataSourceCount = null;
      // The counter map exists only while info logging is on, and every later use sits behind the
      // same check.
      if (log.isInfoEnabled()) {
        dataSourceCount = new TreeMap<String, Integer>();
      }

      // Each key is a DAO class name and its value is the data source name. Order follows the
      // Properties hash, not the file.
      for (final Object tmpClassName : properties.keySet()) {
        String className = tmpClassName.toString();

        String dataSourceName = properties.getProperty(className);

        try {
          setDataSourceToClass(className, dataSourceName);

          if (log.isInfoEnabled()) {
            Integer previousCount = dataSourceCount.get(dataSourceName);
            if (previousCount == null) {
              previousCount = 0;
            }
            dataSourceCount.put(dataSourceName, previousCount + 1);
          }
        } catch (Exception e) {
          log.error(MessageFormat.format("Error while initializing the DAO \"{0}\"", className), e);
          // The first failing class stops the loop. Classes mapped before it keep their new data
          // source.
          throw e;
        }
      }

      if (log.isInfoEnabled()) {
        for (final Map.Entry<String, Integer> entry : dataSourceCount.entrySet()) {
          log.info(MessageFormat.format("Number of classes mapped to the \"{0}\" data source: {1}",
              entry.getKey(), entry.getValue()));
        }
      }
    }
  }

  /**
   * Sets the data source to the given dao
   * 
   * @param className
   *          the className corresponding to the dao name
   * @param dataSourceName
   *          the data source name
   * @throws Exception
   *           in case the dao have any error with the data source name
   */
  public void setDataSourceToClass(final String className, final String dataSourceName)
      throws Exception {
    // Get the class properly (no check to avoid any optimization)
    final Class<?> cls = Class.forName(className);

    // Try to get the getInstance in the class
    final Method method = cls.getMethod("getInstance");

    // Invoke it to retrieve the dao
    final Object o = method.invoke(cls);

    // Cast it to the DataSourceProvider interface and set data source name
    ((IDataSourceProvider) o).setDataSourceName(dataSourceName);

    // Check and warn if data source name is not initialized
    if (PoolFactory.getDataSource(dataSourceName) == null) {
      // A name unknown to PoolFactory is still assigned and only a warning is logged. The doubled
      // quote is MessageFormat's escape for one apostrophe.
      log.warn(MessageFormat.format(
          "Set datasource \"{0}\" for DAO \"{1}\" but it doesn''t exist! Valid data sources: {2}",
          dataSourceName, className, PoolFactory.getAvailablePoolName()));
    } else {
      if (log.isDebugEnabled()) {
        log.debug(MessageFormat.format("Set datasource \"{0}\" for DAO \"{1}\"", dataSourceName,
            className));
      }
    }
  }

}
