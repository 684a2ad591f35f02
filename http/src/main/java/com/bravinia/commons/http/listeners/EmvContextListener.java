/*
 * Servlet context listener that, at startup, builds one IEmvProperties object from a local and an
 * optional global properties file named in context init parameters. It adds four entries
 * describing the project paths and stores the result as the servlet-context attribute that
 * SSOFilter.init reads. Containers start listeners before they initialize filters, so a filter in
 * the same application can count on that attribute during init. Shutdown does nothing.
 */
package com.bravinia.commons.http.listeners;

import com.bravinia.commons.properties.EmvProperties;
import com.bravinia.commons.properties.IEmvProperties;
import com.bravinia.commons.properties.IProperties;

import java.io.File;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class EmvContextListener implements ServletContextListener {

    private static final Logger log = Logger.getLogger(EmvContextListener.class);

    /**
     * Attribute name under which the merged properties are stored; SSOFilter looks the object up
     * by this key.
     */
    @Deprecated
    public static final String CONTEXT_PROPERTIES_ATTRIBUTE = "properties";

    /**
     * The four names below are context-param keys; contextInitialized turns blank or absent values
     * into empty strings.
     */
    public static final String CONFIG_PATH = "absoluteConfigPath";

    public static final String GLOBAL_CONFIG_PATH = "absoluteGlobalConfigPath";

    public static final String CONTEXT_NAME = "contextName";

    public static final String ABSOLUTE_PATH = "absolutePath";

    /**
     * Keys under which the resolved paths and context name are written into the properties,
     * overwriting any entry of the same name loaded from the files.
     */
    public static final String PROJECT_ROOT_PROPERTY_KEY = "project.root";

    public static final String PROJECT_CONTEXT_PROPERTY_KEY = "project.context";

    public static final String PROJECT_PATH_TO_PROPERTY_KEY = "project.path.to.properties";

    public static final String PROJECT_PATH_TO_GLOBAL_PROPERTY_KEY = "project.path.to.global.properties";

    public void contextDestroyed(ServletContextEvent servletContextEvent) {

    }

    /**
     * Initializes the IEmvProperties instance and sets it into ServletContext.
     */
    public void contextInitialized(ServletContextEvent servletContextEvent) {

        ServletContext servletContext = servletContextEvent.getServletContext();

        String localPropertiesAbsolutePath = StringUtils.isBlank(servletContext.getInitParameter(CONFIG_PATH)) ? "" : servletContext.getInitParameter(CONFIG_PATH);
        String globalPropertiesAbsolutePath = StringUtils.isBlank(servletContext.getInitParameter(GLOBAL_CONFIG_PATH)) ? "" : servletContext.getInitParameter(GLOBAL_CONFIG_PATH);

        String contextName = StringUtils.isBlank(servletContext.getInitParameter(CONTEXT_NAME)) ? "" : servletContext.getInitParameter(CONTEXT_NAME);
        String absolutePath = StringUtils.isBlank(servletContext.getInitParameter(ABSOLUTE_PATH)) ? "" : servletContext.getInitParameter(ABSOLUTE_PATH);
        
        // At least one of the two file paths must be set; if both are blank, startup fails with
        // this exception.
        if (StringUtils.isBlank(localPropertiesAbsolutePath) && StringUtils.isBlank(globalPropertiesAbsolutePath)) {
            throw new IllegalArgumentException("Missing configuration path in web.xml");
        }

        IEmvProperties properties = new EmvProperties(new File(localPropertiesAbsolutePath));

        if (StringUtils.isNotBlank(globalPropertiesAbsolutePath)) {

            IProperties globalProperties = new EmvProperties(new File(globalPropertiesAbsolutePath));

            // putAll copies every global entry into the map returned by getProperties(), replacing
            // any local entry with the same key in that map.
            properties.getProperties().putAll(globalProperties.getProperties());

            log.info("Global properties successfully added.");
        }

        /**
         * Adds project absolute path to properties
         */
        properties.setProperty(PROJECT_ROOT_PROPERTY_KEY, absolutePath);
        /**
         * Adds project context to properties
         */
        properties.setProperty(PROJECT_CONTEXT_PROPERTY_KEY, contextName);
        /**
         * Adds path to properties
         */
        properties.setProperty(PROJECT_PATH_TO_PROPERTY_KEY, localPropertiesAbsolutePath);
        /**
         * Adds global path to properties
         */
        properties.setProperty(PROJECT_PATH_TO_GLOBAL_PROPERTY_KEY, globalPropertiesAbsolutePath);

        log.info("Project root: " + absolutePath);
        log.info("Project context name: " + contextName);
        log.info("Properties path: " + localPropertiesAbsolutePath);
        log.info("Properties global path: " + globalPropertiesAbsolutePath);

        // Stored only after the merge and the four path entries are complete, so readers of the
        // attribute see the final values.
        servletContext.setAttribute(CONTEXT_PROPERTIES_ATTRIBUTE, properties);

        log.info("Properties successfully loaded.");
    }
}
