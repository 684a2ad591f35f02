/*
 * Groups properties whose keys look like alt<sep><order><sep>pool<sep><setting> into one
 * PoolConfigAlternative per order value, and returns them sorted by that order string. The
 * constructor keeps the Properties, and each call to getPoolConfigs walks them again and builds a
 * fresh set of objects. The four recognized settings fill the matching fields, and every other key
 * is logged at info level and skipped.
 */
package com.bravinia.commons.pool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class ConfigAlternativePropertiesLauncher {
  private static final Logger log = Logger.getLogger(ConfigAlternativePropertiesLauncher.class);

  /**
   * The properties, given in the constructor
   */
  private final Properties properties;

  /**
   * Holds one alternative's four settings; a setting with no matching key stays null.
   */
  public class PoolConfigAlternative {
    private String connectionName;
    private String connectionClass;
    private String propertiesFilePath;
    private String jndiPoolNameJdbc;

    void setConnectionName(String connectionName) {
      this.connectionName = connectionName;
    }

    void setConnectionClass(String connectionClass) {
      this.connectionClass = connectionClass;
    }

    void setPropertiesFilePath(String propertiesFilePath) {
      this.propertiesFilePath = propertiesFilePath;
    }

    void setJndiPoolNameJdbc(String jndiPoolNameJdbc) {
      this.jndiPoolNameJdbc = jndiPoolNameJdbc;
    }

    /**
     * Get the name of connection
     * 
     * @return
     */
    public String getConnectionName() {
      return connectionName;
    }

    /**
     * Get the connection class
     * 
     * @return
     */
    public String getConnectionClass() {
      return connectionClass;
    }

    /**
     * Get the properties file path
     * 
     * @return
     */
    public String getPropertiesFilePath() {
      return propertiesFilePath;
    }

    /**
     * Get the name of JNDI pool
     * 
     * @return
     */
    public String getJndiPoolNameJdbc() {
      return jndiPoolNameJdbc;
    }

  }

  /**
   * Properties key - root
   */
  private static final String ROOT_PREFIX = "alt";

  private static final String POOL_POST_NUM_INFIX = "pool";

  /**
   * Rest of key
   */
  private static final String CONNECTIONNAME_SUFFIX = "connectionname";
  private static final String CONNECTIONCLASS_SUFFIX = "connectionclass";
  private static final String PROPERTIESFILEPATH_SUFFIX = "propertiesfilepath";
  private static final String JNDINAME_SUFFIX = "jndiname";

  /**
   * Creates a launcher reading the given properties
   */
  public ConfigAlternativePropertiesLauncher(final Properties properties) {
    this.properties = properties;
  }

  /**
   * Get the pool of config
   * 
   * @return
   */
  public List<PoolConfigAlternative> getPoolConfigs() {
    // Keyed by the order segment as a string, so ordering is lexicographic: orders "1", "2", "10"
    // come out as "1", "10", "2".
    final SortedMap<String, PoolConfigAlternative> result = new TreeMap<String, PoolConfigAlternative>();

    for (final Map.Entry<Object, Object> entry : this.properties.entrySet()) {
      final String k = entry.getKey().toString();
      final String v = entry.getValue().toString();

      if (k.startsWith(ROOT_PREFIX)) {
        // The search starts one character past "alt", so that character is taken as a separator
        // and its value is never checked.
        final int index = k.indexOf(POOL_POST_NUM_INFIX, ROOT_PREFIX.length() + 1);
        // a key with no order segment, or that ends right after the infix, is skipped
        if (index > ROOT_PREFIX.length() + 1 && k.length() > index + POOL_POST_NUM_INFIX.length()) {
          // For "alt.1.pool.connectionname", index is 6, so order is substring(4, 5) = "1" and
          // rest is substring(11) = "connectionname".
          final String order = k.substring(ROOT_PREFIX.length() + 1, index - 1);
          final String rest = k.substring(index + POOL_POST_NUM_INFIX.length() + 1);

          // All keys that share an order segment fill the same object.
          if (!result.containsKey(order)) {
            result.put(order, new PoolConfigAlternative());
          }

          final PoolConfigAlternative alternative = result.get(order);

          // Setting names must match exactly, case included; a key ending right after the
          // separator, such as "alt.1.pool.", yields an empty rest and reaches the "2." skip.
          if (rest.equals(CONNECTIONNAME_SUFFIX)) {
            alternative.setConnectionName(v);
          } else if (rest.equals(CONNECTIONCLASS_SUFFIX)) {
            alternative.setConnectionClass(v);
          } else if (rest.equals(PROPERTIESFILEPATH_SUFFIX)) {
            alternative.setPropertiesFilePath(v);
          } else if (rest.equals(JNDINAME_SUFFIX)) {
            alternative.setJndiPoolNameJdbc(v);
          } else {
            if (log.isInfoEnabled()) {
              log.info("2. skip line with k='" + k + "' and v='" + v + "'");
            }
          }
        } else {
          // Reached when "pool" is missing, sits right after the first separator, or ends the key,
          // as in "alt.1.pool".
          if (log.isInfoEnabled()) {
            log.info("1. skip line with k='" + k + "' and v='" + v + "'");
          }
        }
      } else {
        if (log.isInfoEnabled()) {
          log.info("0. skip line with k='" + k + "' and v='" + v + "'");
        }
      }
    }

    // A new list built from the map's values, so its order follows the sorted order keys.
    return new ArrayList<PoolConfigAlternative>(result.values());
  }

}
