package com.bravinia.commons.pool;

/**
 * This interface is the main interface to provide a dataSource to only one dao
 * 
 * 
 */
public interface IDataSourceProvider {

  /**
   * Set dataSourceName
   * 
   * @param dataSourceProviderName
   */
  void setDataSourceName(String dataSourceProviderName);

  /**
   * Provides the current dataSourceName used by the dao
   * 
   * @return
   */
  String getDataSourceName();

}
