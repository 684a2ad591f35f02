package com.bravinia.commons.pool.ds;

public class PoolConfigException extends RuntimeException {

	private static final long serialVersionUID = 1L;


	/**
	 *  Constructor.
	 * @param message the exception message.
	 */
	public PoolConfigException(String message) {
		// Every message gets this prefix, so callers pass the raw offending line.
		super("Unable to parse line :"+message);
	}

	/**
	 *  Constructor.
	 * @param message the exception message.
	 * @param e origin error.
	 */
	public PoolConfigException(String message,Throwable e) {
		super("Unable to parse line :"+message,e);
	}
}
