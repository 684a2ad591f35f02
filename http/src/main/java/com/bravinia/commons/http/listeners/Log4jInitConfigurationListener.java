package com.bravinia.commons.http.listeners;

import com.bravinia.commons.logging.log4j.Log4jConfiguration;
import com.bravinia.commons.logging.log4j.Log4jInitializer;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.MessageFormat;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

/**
 * Initializes Log4J configuration reading parameters from a ServletContextEvent init parameters.
 * 
 */
public class Log4jInitConfigurationListener implements ServletContextListener {
    /** Config path param. */
    public static final String LOG4J_PATH_PARAM = "log4jPath";
    /** Config watch param. */
    public static final String LOG4J_WATCHED_PARAM = "log4jShouldWatch";
    /** Config watch delay param. */
    public static final String LOG4J_DELAY_PARAM = "log4jWatchDelay";
    /** Config path param. */
    public static final String CONFIG_PATH_PARAM = "absoluteConfigPath";
    /** Default value for the watch param. */
    private static final boolean DEFAULT_SHOULD_WATCH = true;
    /** Default value for the watch delay param (1 minute). */
    private static final long DEFAULT_WATCH_DELAY = 1 * 60 * 1000L;

    @Override
    public void contextInitialized(ServletContextEvent sce) {
        // Load the configuration when the servlet context starts
        this.initializeLog4j(sce.getServletContext());
    }

    /**
     * @param servletContext The servlet context.
     */
    private void initializeLog4j(final ServletContext servletContext) {
        // Every failure is caught and only sent to the servlet context log, because Log4J may not
        // be configured; application startup continues.
        try {
            Log4jConfiguration log4jConfig = this.getLog4jConfiguration(servletContext);

            new Log4jInitializer(log4jConfig).configure();
            File log4jFile = new File(log4jConfig.getLog4jFile()).getAbsoluteFile();

            String message;

            if (log4jConfig.isWatched()) {
                message = MessageFormat.format("Log4J configuration successfully loaded with: \"{0}\", with configuration reload checks every {1} ms",
                        log4jFile, log4jConfig.getWatchDelay());
            } else {
                message = MessageFormat.format("Log4J configuration successfully loaded with: \"{0}\", with no configuration reload checks", log4jFile);
            }

            // Written to the servlet context log as well, so the message appears even if the new
            // Log4J configuration sends nothing to a visible output.
            servletContext.log(message);

            Logger logger = Logger.getLogger(Log4jInitConfigurationListener.class);
            if (logger.isInfoEnabled()) {
                logger.info(message);
            }
        } catch (Exception e) {
            servletContext.log("Error during Log4J configuration", e);
        }
    }

    /**
     * Read all needful information for Log4J configuration from ServletContext init parameters.
     * 
     * @param servletContext The {@link ServletContext}
     * @return a {@link Log4jConfiguration} instance.
     * @throws FileNotFoundException if no configuration path param is specified.
     */
    public Log4jConfiguration getLog4jConfiguration(final ServletContext servletContext) throws FileNotFoundException {
        // get all data
        String watchedValue = servletContext.getInitParameter(LOG4J_WATCHED_PARAM);
        // A missing watch flag means true. Any value other than "true" (case ignored) turns
        // watching off, e.g. "yes" gives false.
        String delayValue = servletContext.getInitParameter(LOG4J_DELAY_PARAM);
        String log4jPath = servletContext.getInitParameter(LOG4J_PATH_PARAM);

        // if there is no log4j path param, get the absolute config path
        if (log4jPath == null) {
            // Fallback to the same "absoluteConfigPath" init parameter that EmvContextListener
            // reads.
            log4jPath = servletContext.getInitParameter(CONFIG_PATH_PARAM);
        }

        // if it is still null throw exception
        if (log4jPath == null) {
            // Only absence is checked here; an empty value passes, and whether the file exists is
            // not checked.
            throw new FileNotFoundException(MessageFormat.format("Missing servlet context init parameters: \"{0}\" or \"{1}\"", LOG4J_PATH_PARAM,
                    CONFIG_PATH_PARAM));
        }

        // set watched flag
        boolean watched = watchedValue == null ? DEFAULT_SHOULD_WATCH : Boolean.parseBoolean(watchedValue);

        // parse the delay value
        long watchDelay;

        try {
            // The delay is in milliseconds; the default is 1 * 60 * 1000 = 60000. A value such as
            // "5s" does not parse.
            watchDelay = delayValue == null ? DEFAULT_WATCH_DELAY : Long.parseLong(delayValue);
        } catch (NumberFormatException e) {
            // The doubled quote is needed because MessageFormat treats a single quote as an escape
            // character.
            NumberFormatException nfe = new NumberFormatException(MessageFormat.format("The value of the \"{0}\" parameter doesn''t have a valid format: \"{1}\"",
                    LOG4J_DELAY_PARAM, delayValue));

            // Keeps the original stack trace so the failing parse stays visible.
            nfe.setStackTrace(e.getStackTrace());
            throw nfe;
        }

        // The delay's sign and range are not checked here.
        return new Log4jConfiguration(log4jPath, watched, watchDelay);
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {

    }
}
