/*
 * Runs EmvContextListener.contextInitialized on a mocked ServletContext. Its init parameters name
 * a local and a global properties file written to a temporary folder. The test then captures the
 * IEmvProperties that the listener stores under the "properties" attribute. The tests show that
 * the global file wins for a shared key, that a blank local path is accepted when a global path
 * exists, and that having neither path fails.
 */
package com.bravinia.commons.http.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.bravinia.commons.properties.IEmvProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.ArgumentCaptor;

public class EmvContextListenerTest {

    /**
     * TemporaryFolder makes a new directory before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * CONTEXT_NAME is always "shop"; only the two file paths change between tests.
     */
    private static ServletContext context(String local, String global) {
        ServletContext context = mock(ServletContext.class);
        when(context.getInitParameter(EmvContextListener.CONFIG_PATH)).thenReturn(local);
        when(context.getInitParameter(EmvContextListener.GLOBAL_CONFIG_PATH)).thenReturn(global);
        when(context.getInitParameter(EmvContextListener.CONTEXT_NAME)).thenReturn("shop");
        return context;
    }

    private static IEmvProperties start(ServletContext context) {
        new EmvContextListener().contextInitialized(new ServletContextEvent(context));
        ArgumentCaptor<IEmvProperties> properties = ArgumentCaptor.forClass(IEmvProperties.class);
        // The captor check also asserts that setAttribute was called exactly once with the key
        // "properties".
        verify(context).setAttribute(eq("properties"), properties.capture());
        return properties.getValue();
    }

    private String write(String name, String content) throws Exception {
        File file = folder.newFile(name);
        // ISO-8859-1 is the encoding that Properties.load reads from a byte stream, so these files
        // load unchanged.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
        return file.getPath();
    }

    @Test
    public void theGlobalFileIsMergedIntoTheLocalOne() throws Exception {
        String local = write("local.properties", "a=local\nb=local\n");
        String global = write("global.properties", "b=global\n");

        IEmvProperties properties = start(context(local, global));

        assertEquals("local", properties.getProperty("a"));
        // Key b is set in both files; the global value replaces the local one.
        assertEquals("global", properties.getProperty("b"));
        assertEquals("shop", properties.getProperty(EmvContextListener.PROJECT_CONTEXT_PROPERTY_KEY));
        // PROJECT_PATH_TO holds the local path as given, and PROJECT_ROOT comes out as the empty
        // string for this setup.
        assertEquals(local, properties.getProperty(EmvContextListener.PROJECT_PATH_TO_PROPERTY_KEY));
        assertEquals("", properties.getProperty(EmvContextListener.PROJECT_ROOT_PROPERTY_KEY));
    }

    @Test
    public void aGlobalPathAloneIsEnough() throws Exception {
        // A local path of one space counts as absent. The global file still loads, and
        // PROJECT_PATH_TO becomes "".
        IEmvProperties properties = start(context(" ", write("global.properties", "b=global\n")));

        assertEquals("global", properties.getProperty("b"));
        assertEquals("", properties.getProperty(EmvContextListener.PROJECT_PATH_TO_PROPERTY_KEY));
    }

    @Test
    public void neitherPathFailsTheStart() {
        // A null local path together with an empty global path makes the start throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> new EmvContextListener().contextInitialized(new ServletContextEvent(context(null, ""))));
    }
}
