/*
 * Holds one java.util.Properties, filled at most once by the File constructor and then read or
 * changed through the IEmvProperties methods. getProperties returns that same object, so changes
 * made through it show in later lookups. A path that cannot be loaded is only logged, never
 * thrown.
 */
package com.bravinia.commons.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Properties read from a file. A path that is not a readable file leaves the set empty.
 */
public class EmvProperties implements IEmvProperties {

    private static final Logger log = Logger.getLogger(EmvProperties.class);

    private final Properties properties = new Properties();

    public EmvProperties() {
    }

    public EmvProperties(final File file) {
        if (file.isFile() && file.canRead()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                // The error is swallowed, so the object holds whatever load read before the
                // failure.
                log.error("Error while reading the properties file: " + file, e);
            }
        } else {
            log.warn("No readable properties file: " + file.getAbsolutePath());
        }
    }

    @Override
    public Properties getProperties() {
        return properties;
    }

    @Override
    public String getProperty(final String key) {
        return properties.getProperty(key);
    }

    @Override
    public String getProperty(final String key, final String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    @Override
    public void setProperty(final String key, final String value) {
        properties.setProperty(key, value);
    }

    /**
     * @return the names of the files of the bundle in the directory: "bundle.properties",
     *         "bundle_fr.properties", "bundle_fr_FR.properties"; an empty array when there is none.
     */
    public String[] getLanguagePropertiesFilesname(final File directory, final String bundle) {
        // Pattern.quote keeps dots in the bundle name literal. The optional groups allow a
        // two-letter language and then a two-letter country, so "bundle_fr.properties" matches but
        // "bundle_fra.properties" does not.
        final Pattern pattern = Pattern.compile(Pattern.quote(bundle) + "(_[a-zA-Z]{2}(_[a-zA-Z]{2})?)?\\.properties");
        final String[] names = directory.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return pattern.matcher(name).matches();
            }
        });
        // File.list gives null when the directory does not exist, is not a directory, or cannot be
        // read; that case becomes an empty array.
        return names == null ? new String[0] : names;
    }
}
