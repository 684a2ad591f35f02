package com.bravinia.commons.properties;

/**
 * The properties of a webapp, as EmvContextListener stores them in the "properties" context
 * attribute.
 */
public interface IEmvProperties extends IProperties {

    String getProperty(String key);

    String getProperty(String key, String defaultValue);

    void setProperty(String key, String value);
}
