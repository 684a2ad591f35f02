package com.bravinia.commons.pool.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves a list of paths to the concrete configuration files
 */
public class ConfigPathExtractor {

	/**
	 * A Windows path such as "C:\conf" would be split into "C" and "\conf".
	 */
	private static final String PATH_DELIMITER = ":";

	/**
	 * From "/path1/:/path2/" to files { '/path1/', '/path2/' }
	 */
	public static List<File> splitPath(String path) {
		ArrayList<File> rc = new ArrayList<File>();
		// Null or empty input gives an empty list, which the initializers turn into
		// FileNotFoundException. An empty element such as the middle of "a::b" becomes a File that
		// is neither file nor directory, so it is dropped later.
		if (path != null && !path.isEmpty()) {
			String[] pathElements = path.split(PATH_DELIMITER);
			for (String pathElement : pathElements) {
				rc.add(new File(pathElement));
			}
		}
		return rc;
	}

	/**
	 * Keeps the files having the given filename, and the given filename inside the directories, like
	 * {"/path1/pool.properties", "/path2/"} to files { '/path1/pool.properties', '/path2/pool.properties' }
	 * when they exist
	 */
	public static List<File> filterFilename(List<File> paths, String filename) {
		return filterPaths(paths, filename, false);
	}

	/**
	 * Same as filterFilename, for each of the given filenames, like
	 * {"/path1/pool1.properties", "/path2/pool2.properties"} to files
	 * {'/path1/pool1.properties', '/path2/pool2.properties' }
	 */
	public static List<File> filterFilenames(List<File> paths, String... filenames) {
		return filterPaths(paths, false, filenames);
	}

	/**
	 * Keeps any file of the list, and the given filename inside the directories, like
	 * {"/path/", "/path/file0"} to files { "/path/filename", "/path/file0" } when they exist
	 */
	public static List<File> findFile(ArrayList<File> paths, String filename) {
		return filterPaths(paths, filename, true);
	}

	/**
	 * Same as findFile, for each of the given filenames
	 */
	public static List<File> findFile(List<File> paths, String... filenames) {
		return filterPaths(paths, true, filenames);
	}

	/**
	 * A path that does not exist is dropped silently. Duplicates are kept, so a file listed
	 * directly and through its directory is returned twice.
	 */
	private static List<File> filterPaths(List<File> paths, String filename, boolean anyFileAllowed) {
		ArrayList<File> rc = new ArrayList<File>();
		for (File path : paths) {
			// the filename inside the path, when the path is a directory
			File subdirFile = new File(path.getPath() + File.separatorChar + filename);
			// finished file (with filename)
			if (path.isFile() && (anyFileAllowed || path.getName().equals(filename))) {
				// finished file ${tomcatconf}/jdbc/pool.properties
				rc.add(path);
				// A plain file never reaches the directory check below.
				continue;
			}
			// directory path
			if (path.isDirectory() && subdirFile.isFile()) { 
				// contains ${tomcatconf}/jdbc/$filename
				rc.add(subdirFile);
			}
		}
		return rc;
	}

	/**
	 * The flag is forwarded as anyFileAllowed, so true keeps any file path. Results are grouped by
	 * filename, then by path. For example, {a,b} over {p1,p2} gives p1/a, p2/a, p1/b, p2/b.
	 */
	private static List<File> filterPaths(List<File> paths, boolean anyFileAllowed, String... filenames) {
		ArrayList<File> rc = new ArrayList<File>();
		for (String filename : filenames) {
			rc.addAll(filterPaths(paths, filename, anyFileAllowed));
		}
		return rc;
	}
}
