package com.bravinia.commons.pool.ds;

/**
 * Singleton to manage the number of pool using by the Database server.<br>
 * Because in Primrose,we have a real limitation on connection :
 * < max number of connection per server / number of Pool.
 */
public class PrimroseHelper {

	/** the number of Pool available in pool properties...*/
	private int nbPool = 0;
	
	/** Private constructor of the singleton.*/
	private PrimroseHelper() {}
	
	/** Singleton helper.*/
	private static class SingletonHelper{
        /**
         * Holder idiom: the instance is built on the first getInstance call, and class
         * initialization ensures there is only one.
         */
        static PrimroseHelper instance = new PrimroseHelper();
    }
	
	/** Get the instance of the singleton*/
	public static PrimroseHelper getInstance() {
		return SingletonHelper.instance;
	}
	
	/** Get the number of pool of the instance of the singleton.*/
	public int getNbPoool() {
		// Returns exactly the same value as getNbPool.
		return this.getNbPool();
	}
	
	/** Get the number of pool of the instance of the singleton.*/
	public int getNbPool() {
		return nbPool;
	}

	/** Set the number of pool in the instance of the singleton.*/
	public void setNbPool(final int nbPoool) {
		// Overwritten each time DataSourceFactory builds a Tomcat JDBC pool, with the count of
		// pools found across all config files.
		this.nbPool = nbPoool;
	}
}
