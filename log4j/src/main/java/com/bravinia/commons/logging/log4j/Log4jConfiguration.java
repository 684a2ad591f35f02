package com.bravinia.commons.logging.log4j;

import com.bravinia.commons.logging.log4j.configurators.DOMConfigurator;
import com.bravinia.commons.logging.log4j.configurators.PropertyConfigurator;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A class for holding the Log4J configuration.
 */
public class Log4jConfiguration {

	/**
	 * The default value for the "yes / no" check if Log4J configuration will be
	 * re-read.
	 */
	public static final boolean DEFAULT_SHOULD_WATCH = true;

	/**
	 * The default value for the length of the time span between Log4J's
	 * configuration re-reads. It doesn't have any effect if
	 * "shouldWatch = false".
	 * 
	 * @see #DEFAULT_SHOULD_WATCH
	 */
	public static final long DEFAULT_WATCH_DELAY = 60 * 1000;

	/** The path to the Log4J file. */
	private final String log4jFile;

	/** Should we watch for Log4J configuration changes. */
	private final boolean watched;

	/** The duration of the time span between Log4J's configuration re-reads. */
	private final long watchDelay;

	/** Log4J configurator holder. */
	private final Log4jConfigurator configurator;

	/**
	 * Constructs an instance of {@link Log4jConfiguration}.
	 * 
	 * @param log4jPath
	 *            path to Folder/File for Log4J configuration
	 * @param watched
	 *            should we watch for Log4J configuration changes
	 * @param watchDelay
	 *            duration of the time span between Log4J's configuration
	 *            re-reads
	 * @throws FileNotFoundException
	 *             if no valid Log4J file exist
	 */
	public Log4jConfiguration(String log4jPath, boolean watched, long watchDelay)
			throws FileNotFoundException {

		// Must run before createConfigurator, which chooses the configurator from this field's
		// extension. An invalid path throws here, so no instance is created.
		this.log4jFile = findValidFile(log4jPath);
		this.configurator = createConfigurator();
		this.watched = watched;
		this.watchDelay = watchDelay;
	}

	/**
	 * Constructs an instance of {@link Log4jConfiguration}.
	 * 
	 * @param log4jPath
	 *            path to Folder/File for Log4J configuration
	 * @param watchDelay
	 *            duration of the time span between Log4J's configuration
	 *            re-reads
	 * @throws FileNotFoundException
	 *             if no valid Log4J file exist
	 */
	public Log4jConfiguration(String log4jPath, long watchDelay)
			throws FileNotFoundException {

		// Passing a delay implies watching, because DEFAULT_SHOULD_WATCH is true.
		this(log4jPath, DEFAULT_SHOULD_WATCH, watchDelay);
	}

	/**
	 * Constructs an instance of {@link Log4jConfiguration}.
	 * 
	 * @param log4jPath
	 *            path to Folder/File for Log4J configuration
	 * @param watched
	 *            should we watch for Log4J configuration changes
	 * @throws FileNotFoundException
	 *             if no valid Log4J file exist
	 */
	public Log4jConfiguration(String log4jPath, boolean watched)
			throws FileNotFoundException {

		this(log4jPath, watched, DEFAULT_WATCH_DELAY);
	}

	/**
	 * Constructs an instance of {@link Log4jConfiguration}.
	 * 
	 * @param log4jPath
	 *            path to Folder/File for Log4J configuration
	 * @throws FileNotFoundException
	 *             if no valid Log4J file exist
	 */
	public Log4jConfiguration(String log4jPath) throws FileNotFoundException {

		this(log4jPath, DEFAULT_SHOULD_WATCH);
	}

	/**
	 * Returns a standard Log4J XML or Property file.
	 * 
	 * @param log4jPath
	 *            path to Folder/File for Log4J configuration
	 * @return path to the standard file
	 * @throws FileNotFoundException
	 *             if no valid Log4J file exist
	 */
	private static String findValidFile(String log4jPath)
			throws FileNotFoundException {

		final List<String> filesToCheck = new ArrayList<String>();
		// A null path makes this throw NullPointerException rather than FileNotFoundException.
		final File file = new File(log4jPath);

		// Check for Directory
		if (file.isDirectory()) {

			// Set default Log4J XML or Property
			filesToCheck.add(new File(file, DOMConfigurator.DEFAULT_FILENAME)
					.getPath());
			// This is added after the XML name, so a directory holding both log4j.xml and
			// log4j.properties resolves to the XML file.
			filesToCheck
					.add(new File(file, PropertyConfigurator.DEFAULT_FILENAME)
							.getPath());

			return findValidFile(filesToCheck);

		}
		// Check for File
		else if (file.isFile()) {

			// An explicitly named file still has to pass the extension check, so an existing
			// "app.conf" is rejected.
			filesToCheck.add(log4jPath);
			return findValidFile(filesToCheck);

		}
		// Not a Directory/File
		else {

			// A path that does not exist at all ends up here.
			throw new FileNotFoundException(MessageFormat.format(
					"The file \"{0}\" isn''t a valid Log4J Configuration file",
					log4jPath));
		}
	}

	/**
	 * Returns a standard Log4J XML or Property file.
	 * 
	 * @param log4jPaths
	 *            list of Log4J Configuration file
	 * @return path to the standard file
	 * @throws FileNotFoundException
	 *             if no valid Log4J file exist
	 */
	private static String findValidFile(List<String> log4jPaths)
			throws FileNotFoundException {

		for (final String log4jPath : log4jPaths) {

			final File log4jFile = new File(log4jPath);
			// Lower-cased so the extension match ignores case, and "LOG4J.XML" is accepted.
			final String filename = log4jFile.getName().toLowerCase();

			// Is it a correct Log4J Configuration file?
			if (log4jFile.isFile()
					&& (filename.endsWith(DOMConfigurator.FILE_EXTENSION) || filename
							.endsWith(PropertyConfigurator.FILE_EXTENSION))) {

				return log4jPath;
			}
		}

		// The message prints the whole candidate list, for example both default names when a
		// directory held neither.
		throw new FileNotFoundException(MessageFormat.format(
				"The file \"{0}\" isn''t a valid Log4J Configuration file",
				log4jPaths));
	}

	/**
	 * Returns the XML or Property Configurator according to the
	 * {@link #log4jFile} extension.
	 * 
	 * @return a suitable instance of {@link Log4jConfigurator}
	 */
	private Log4jConfigurator createConfigurator() {

		// findValidFile only returns paths ending in .xml or .properties, so anything not ending
		// in .xml here is a properties file. The path is lower-cased to match that check.
		if (log4jFile.toLowerCase().endsWith(DOMConfigurator.FILE_EXTENSION)) {
			return new DOMConfigurator();
		}

		return new PropertyConfigurator();
	}

	/**
	 * @return the log4jFile
	 */
	public String getLog4jFile() {

		return log4jFile;
	}

	/**
	 * @return the watched
	 */
	public boolean isWatched() {

		return watched;
	}

	/**
	 * @return the watchDelay
	 */
	public long getWatchDelay() {

		return watchDelay;
	}

	/**
	 * @return the configurator
	 */
	public Log4jConfigurator getConfigurator() {

		return configurator;
	}
}
