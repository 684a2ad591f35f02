/*
 * Builds Log4jConfiguration objects from mocked servlet-context init parameters. It checks which
 * file is picked, whether watching is on, and the watch delay. It also checks that
 * contextInitialized logs a failure instead of throwing it.
 */
package com.bravinia.commons.http.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.bravinia.commons.logging.log4j.Log4jConfiguration;

import java.io.FileNotFoundException;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Log4jInitConfigurationListenerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Init parameters are given as name/value pairs; any parameter that is not stubbed reads as
     * null.
     */
    private static ServletContext context(String... parameters) {
        ServletContext context = mock(ServletContext.class);
        for (int i = 0; i < parameters.length; i += 2) {
            when(context.getInitParameter(parameters[i])).thenReturn(parameters[i + 1]);
        }
        return context;
    }

    @Test
    public void theParametersMakeTheConfiguration() throws Exception {
        // An empty log4j.properties is enough; the test checks only that the file is found.
        folder.newFile("log4j.properties");
        Log4jInitConfigurationListener listener = new Log4jInitConfigurationListener();

        // absoluteConfigPath names a directory, and the listener picks the log4j.properties inside
        // it. With no watch parameters, this configuration is watched with a delay of 60000 ms.
        Log4jConfiguration fromConfigPath = listener.getLog4jConfiguration(context("absoluteConfigPath", folder.getRoot().getPath()));
        assertTrue(fromConfigPath.getLog4jFile().endsWith("log4j.properties"));
        assertTrue(fromConfigPath.isWatched());
        assertEquals(60000L, fromConfigPath.getWatchDelay());

        // log4jShouldWatch set to "yes" still gives an unwatched configuration, so "yes" is not
        // read as true. The delay "5000" is parsed as 5000 ms.
        Log4jConfiguration set = listener.getLog4jConfiguration(context("log4jPath", folder.getRoot().getPath(),
                "log4jShouldWatch", "yes", "log4jWatchDelay", "5000"));
        assertFalse(set.isWatched());
        assertEquals(5000L, set.getWatchDelay());
    }

    @Test
    public void missingPathsAndBadDelaysAreRefused() throws Exception {
        Log4jInitConfigurationListener listener = new Log4jInitConfigurationListener();
        // With no path parameter at all, FileNotFoundException is thrown.
        assertThrows(FileNotFoundException.class, () -> listener.getLog4jConfiguration(context()));
        // A delay of "5s" is not a plain number, so parsing it throws NumberFormatException.
        assertThrows(NumberFormatException.class, () -> listener.getLog4jConfiguration(context("log4jPath", "x", "log4jWatchDelay", "5s")));

        // at start, a failure is only written to the context's log
        ServletContext context = context("log4jPath", folder.getRoot().getPath() + "/missing");
        listener.contextInitialized(new ServletContextEvent(context));
        // The FileNotFoundException for the missing directory reaches the context's log with this
        // exact message.
        verify(context).log(eq("Error during Log4J configuration"), any(FileNotFoundException.class));
    }
}
