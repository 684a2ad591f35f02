/*
 * Servlet context listener that sets up datasource connection pools from three context init
 * parameters when the web application starts, and calls TomcatSQLDriver.closeDriversConnection
 * when it stops. Both phases catch every exception and only log it, so a failure in either phase
 * does not stop deployment or shutdown.
 */
package com.bravinia.commons.http.listeners;

import com.bravinia.commons.pool.init.ConnectionPoolInitializer;
import com.bravinia.commons.pool.utils.TomcatSQLDriver;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

public class ConnectionPoolInitListener implements ServletContextListener {
    private static final Logger log = Logger.getLogger(ConnectionPoolInitListener.class);

    /**
     * Names of the context-param entries read in initConnectionPools.
     */
    private static final String DATASOURCE_CLASSNAME_PARAM = "DataSourceClassName";
    private static final String CFG_PATHS_PARAM = "configPaths";
    private static final String JNDI_POOL_NAMES_PARAM = "JndiPoolNames";

    public void contextInitialized(ServletContextEvent sce) {
        if (log.isDebugEnabled()) {
            log.debug("Servlet context initialization");
        }

        initConnectionPools(sce.getServletContext());
    }

    /**
     * Public, so the pools can also be set up for another context; a missing init parameter
     * reaches ConnectionPoolInitializer.init as null.
     */
    public void initConnectionPools(ServletContext context) {
        String dataSourceClassName = context.getInitParameter(DATASOURCE_CLASSNAME_PARAM);
        String poolCfgPaths = context.getInitParameter(CFG_PATHS_PARAM);
        String jndiPoolNames = context.getInitParameter(JNDI_POOL_NAMES_PARAM);

        try {
            ConnectionPoolInitializer.init(dataSourceClassName, poolCfgPaths, jndiPoolNames);
            if (log.isInfoEnabled()) {
                log.info("Datasource connection pool loading successful");
            }
        } catch (Exception e) {
            log.error("Error during datasource connection pool loading", e);
        }
    }

    public void contextDestroyed(ServletContextEvent sce) {
        if (log.isDebugEnabled()) {
            log.debug("Servlet context destruction");
        }

        try {
            // Runs whether or not pool setup succeeded at startup.
            TomcatSQLDriver.closeDriversConnection();
        } catch (Exception e) {
            log.error("Error during close drivers connection", e);
        }
    }

}
