/*
 * Stores the settings of one pool as plain mutable fields with a getter and setter each. Nothing
 * is checked or derived, so an unset field keeps the Java default: null, 0 or false. For example,
 * a file line base=5 shows up as getBase() == 5 once the parser has set it.
 */
package com.bravinia.commons.pool.ds;

/**
 * One pool of a pool.properties file, as PoolConfigParser reads it.
 */
public class PoolConfig {

	/**
	 * Set from the poolName line that opens this pool in the file.
	 */
	private String name;
	private int base;
	private int overflow;
	/**
	 * Held as a long, so a value beyond the int range still fits. In the parser test,
	 * idleTime=60000 becomes 60000L.
	 */
	private long idleTime;
	private String driverClass;
	private String driverURL;
	private String user;
	/**
	 * Stored as written in the file, with no decoding.
	 */
	private String password;
	/**
	 * A long like idleTime, read as 120000L from killActiveConnectionsOverAge=120000 in the parser
	 * test.
	 */
	private long killActiveConnectionsOverAge;
	private int cycleConnections;
	/**
	 * The three flags stay false when the file has no line for them.
	 */
	private boolean queueConnectionRequests;
	private boolean runPooledMode;
	private boolean connectionAutoCommit;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBase() {
		return base;
	}

	public void setBase(int base) {
		this.base = base;
	}

	public int getOverflow() {
		return overflow;
	}

	public void setOverflow(int overflow) {
		this.overflow = overflow;
	}

	public long getIdleTime() {
		return idleTime;
	}

	public void setIdleTime(long idleTime) {
		this.idleTime = idleTime;
	}

	public String getDriverClass() {
		return driverClass;
	}

	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}

	public String getDriverURL() {
		return driverURL;
	}

	public void setDriverURL(String driverURL) {
		this.driverURL = driverURL;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getKillActiveConnectionsOverAge() {
		return killActiveConnectionsOverAge;
	}

	public void setKillActiveConnectionsOverAge(long killActiveConnectionsOverAge) {
		this.killActiveConnectionsOverAge = killActiveConnectionsOverAge;
	}

	public int getCycleConnections() {
		return cycleConnections;
	}

	public void setCycleConnections(int cycleConnections) {
		this.cycleConnections = cycleConnections;
	}

	public boolean isQueueConnectionRequests() {
		return queueConnectionRequests;
	}

	public void setQueueConnectionRequests(boolean queueConnectionRequests) {
		this.queueConnectionRequests = queueConnectionRequests;
	}

	public boolean isRunPooledMode() {
		return runPooledMode;
	}

	public void setRunPooledMode(boolean runPooledMode) {
		this.runPooledMode = runPooledMode;
	}

	public boolean isConnectionAutoCommit() {
		return connectionAutoCommit;
	}

	public void setConnectionAutoCommit(boolean connectionAutoCommit) {
		this.connectionAutoCommit = connectionAutoCommit;
	}
}
