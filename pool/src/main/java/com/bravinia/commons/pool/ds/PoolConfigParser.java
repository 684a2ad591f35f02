package com.bravinia.commons.pool.ds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Reads pool.properties line by line: a poolName line starts a new config, and the following keys
 * fill it until the next poolName line.
 */
public class PoolConfigParser {
	private static final String POOLNAME = "poolName";
	private static final String BASE = "base";
	private static final String OVERFLOW = "overflow";
	private static final String IDLETIME = "idleTime";
	private static final String DRIVERCLASS = "driverClass";
	private static final String DRIVERURL = "driverURL";
	private static final String USER = "user";
	private static final String PASSWORD = "password";
	private static final String KILLOVERAGE = "killActiveConnectionsOverAge";
	private static final String CYCLE = "cycleConnections";
	private static final String QUEUE = "queueConnectionRequests";
	private static final String POOLED = "runPooledMode";
	private static final String AUTOCOMMIT = "connectionAutoCommit";

	private String path;

	/**
	 * 
	 * @param path le répertoire contenant le fichier pool.properties
	 */
	public PoolConfigParser(String path) {
		this.path =path;
	}

	/**
	 * Réalise le parcour du fichier de configuration .
	 * <br>La recherche du fichier est réalisé en fonction du chemin fourni au constructeur
	 * 
	 * @return la liste des configurations des pools
	 * @throws IOException
	 */
	public List<PoolConfig> parse() throws IOException {
		List<PoolConfig> list = new LinkedList<PoolConfig>();

		BufferedReader reader = null;
		PoolConfig currentConfig = null;
		try {
			// The file is always named pool.properties inside the given directory; if it is
			// absent, FileReader throws FileNotFoundException.
			reader = new BufferedReader(new FileReader(new File(this.path+File.separator+"pool.properties")));
			String line;
			for(;(line = reader.readLine())!=null;) {
				// Keys match by prefix on the untrimmed line, so indented or commented lines are
				// skipped, and a key such as "username" is read as "user".
				if(line.startsWith(POOLNAME)) {
					currentConfig = new PoolConfig();
					list.add(currentConfig);
					currentConfig.setName(this.extractValue(line));
				} else if(line.startsWith(BASE)) {
					// Precondition: a poolName line must come before any other key, or
					// currentConfig is still null here.
					currentConfig.setBase(this.extractValueAsInt(line));
				} else if(line.startsWith(OVERFLOW)) {
					currentConfig.setOverflow(this.extractValueAsInt(line));
				} else if(line.startsWith(IDLETIME)) {
					currentConfig.setIdleTime(this.extractValueAsLong(line));
				} else if(line.startsWith(DRIVERCLASS)) {
					currentConfig.setDriverClass(this.extractValue(line));
				} else if(line.startsWith(DRIVERURL)) {
					currentConfig.setDriverURL(this.extractValue(line));
				} else if(line.startsWith(USER)) {
					currentConfig.setUser(this.extractValue(line));
				} else if(line.startsWith(PASSWORD)) {
					currentConfig.setPassword(this.extractValue(line));
				} else if(line.startsWith(KILLOVERAGE)) {
					currentConfig.setKillActiveConnectionsOverAge(this.extractValueAsLong(line));
				} else if(line.startsWith(CYCLE)) {
					currentConfig.setCycleConnections(this.extractValueAsInt(line));
				} else if(line.startsWith(QUEUE)) {
					currentConfig.setQueueConnectionRequests(this.extractValueAsBoolean(line));
				} else if(line.startsWith(POOLED)) {
					currentConfig.setRunPooledMode(this.extractValueAsBoolean(line));
				} else if(line.startsWith(AUTOCOMMIT)) {
					currentConfig.setConnectionAutoCommit(this.extractValueAsBoolean(line));
				}
			}
		} finally {
			if(reader != null) {
				reader.close();
			}
		}
		// An empty file, or one without any poolName line, gives an empty list rather than an
		// error.
		return list;
	}

	/**
	 * Extrait la valeur associée à sa clé.
	 * <br>Renvoi une exception si le '=' n'est pas trouvé.
	 * 
	 * @param line la ligne de clé=Valeur à parser pour récupérer la valeur.
	 * @return la valeur associée.
	 * @throws PoolConfigException si aucune valeur n'est associée.
	 */
	private String extractValue(String line) {
		// Splits on the first '=' only. Example: "driverURL=jdbc:x?a=b" gives "jdbc:x?a=b", with
		// surrounding spaces trimmed.
		int index = line.indexOf('=');
		if(index == -1) {
			throw new PoolConfigException(line);
		} else {
			return line.substring(index +1).trim();
		}
	}
	
	/**
	 * Extrait la valeur associée à sa clé sous une forme entière.
	 * <br>Renvoi une exception si la "PoolConfigException(java.lang.String)" si la valeur n'est pas parsable.
	 * 
	 * @param line la ligne de clé=Valeur à parser pour récupérer la valeur.
	 * @return la valeur associée sous une forme entière.
	 * @throws PoolConfigException
	 */
	private int extractValueAsInt(String line) {
		try {
			// The value is trimmed first, so " 10" parses; an empty value or "10L" throws
			// PoolConfigException with the line.
			return Integer.parseInt(this.extractValue(line));
		} catch(NumberFormatException e) {
			throw new PoolConfigException(line,e);
		}
	}

	/**
	 * Extrait la valeur associée à sa clé sous une forme boolean.
	 * <br>Renvoi une exception "PoolConfigException(java.lang.String)" si le '=' n'est pas trouvé.
	 * 
	 * @param line la ligne de clé=Valeur à parser pour récupérer la valeur.
	 * @return la valeur associée sous une forme boolean.
	 * @throws PoolConfigException
	 */
	private boolean extractValueAsBoolean(String line) {
		// Never fails on the value: anything other than "true", in any case, gives false. A
		// missing '=' still throws.
		return Boolean.parseBoolean(this.extractValue(line));
	}
	
	/**
	 * Extrait la valeur associée à sa clé sous une forme long.
	 * <br>Renvoi une exception si la "PoolConfigException(java.lang.String)" si la valeur n'est pas parsable.
	 * 
	 * @param line la ligne de clé=Valeur à parser pour récupérer la valeur.
	 * @return la valeur associée sous une forme long.
	 * @throws PoolConfigException
	 */
	private long extractValueAsLong(String line) {
		try {
			return Long.parseLong(this.extractValue(line));
		} catch(NumberFormatException e) {
			throw new PoolConfigException(line,e);
		}
	}
}
