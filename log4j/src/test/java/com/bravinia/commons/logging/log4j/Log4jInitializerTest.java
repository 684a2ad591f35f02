/*
 * Writes log4j files into a temporary folder and checks how Log4jInitializer and
 * Log4jConfiguration load them. A file is read as XML or properties by its extension, whatever its
 * case. A folder holding both files resolves to log4j.xml with a DOMConfigurator. A watched file
 * is reloaded after it changes, and a path to no log4j file throws FileNotFoundException. Success
 * is judged by which named NullAppender sits on the root logger.
 */
package com.bravinia.commons.logging.log4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bravinia.commons.logging.log4j.configurators.DOMConfigurator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Log4jInitializerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void reset() {
		// log4j configuration is global to the JVM. Without this reset, appenders of one test
		// would stay on the root logger and make rootHas true in the next.
		LogManager.resetConfiguration();
	}

	private File write(String name, String content) throws IOException {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static String properties(String appender) {
		// For example, properties("before") sets the root at INFO with a NullAppender named
		// "before", which rootHas then looks up.
		return "log4j.rootLogger=INFO, " + appender + "\nlog4j.appender." + appender + "=org.apache.log4j.varia.NullAppender\n";
	}

	private static boolean rootHas(String appender) {
		return Logger.getRootLogger().getAppender(appender) != null;
	}

	@Test
	public void anXmlOrAPropertiesFileConfiguresLog4j() throws Exception {
		// The ".XML" extension in upper case is still taken as XML.
		File xml = write("app.XML", "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">"
				+ "<appender name=\"xmlAppender\" class=\"org.apache.log4j.varia.NullAppender\"/>"
				+ "<root><level value=\"WARN\"/><appender-ref ref=\"xmlAppender\"/></root></log4j:configuration>");
		// The boolean is the watch flag: false here, true with a 50 ms delay in the reload test.
		Log4jInitializer.init(new Log4jConfiguration(xml.getPath(), false));
		assertTrue(rootHas("xmlAppender"));

		// Resets between the two loads so the properties appender cannot be mistaken for a
		// leftover of the XML load.
		LogManager.resetConfiguration();
		Log4jInitializer.init(write("app.properties", properties("propsAppender")).getPath());
		assertTrue(rootHas("propsAppender"));
	}

	@Test
	public void aFolderHoldingBothFilesTakesTheXmlOne() throws Exception {
		write("log4j.properties", properties("propsAppender"));
		write("log4j.xml", "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\"/>");

		// A delay alone, with no flag, gives a watched configuration, as isWatched shows.
		Log4jConfiguration configuration = new Log4jConfiguration(folder.getRoot().getPath(), 5000L);

		assertEquals(new File(folder.getRoot(), "log4j.xml").getPath(), configuration.getLog4jFile());
		assertTrue(configuration.getConfigurator() instanceof DOMConfigurator);
		assertTrue(configuration.isWatched());
	}

	@Test
	public void aWatchedFileIsReadAgainWhenItChanges() throws Exception {
		File file = write("log4j.properties", properties("before"));
		Log4jInitializer.init(new Log4jConfiguration(folder.getRoot().getPath(), true, 50L));
		assertTrue(rootHas("before"));

		write("log4j.properties", properties("after"));
		// Moves the modified time 5 s ahead so the watcher sees a change even if the rewrite fell
		// within the same timestamp.
		assertTrue(file.setLastModified(file.lastModified() + 5000L));
		// Polls up to 100 × 50 ms, about 5 s, for the watcher thread to reload.
		for (int i = 0; i < 100 && !rootHas("after"); i++) {
			Thread.sleep(50L);
		}
		assertNotNull(Logger.getRootLogger().getAppender("after"));
	}

	@Test
	public void aPathThatIsNoLog4jFileThrows() throws Exception {
		assertThrows(FileNotFoundException.class, () -> new Log4jInitializer(new File(folder.getRoot(), "missing").getPath()));
		// An existing file with an extension other than xml or properties is refused.
		assertThrows(FileNotFoundException.class, () -> new Log4jConfiguration(write("app.conf", "").getPath()));
		// An empty folder holds neither log4j.xml nor log4j.properties.
		assertThrows(FileNotFoundException.class, () -> new Log4jConfiguration(folder.newFolder("empty").getPath(), false));
	}
}
