package com.bravinia.commons.properties;

import java.util.Properties;

/**
 * Gives access to the whole set of properties, so that one set can be merged into another.
 */
public interface IProperties {

    Properties getProperties();
}
