/*
 * Pauses the calling thread, by default for DEFAULT_TIME milliseconds; if interrupted it logs an
 * error and sets the interrupt flag again so callers can still see it.
 */
package com.bravinia.commons.http.utils;

import org.apache.log4j.Logger;

/**
 * usage:
 * LittleHoneyPot.paste();
 *
 */
public class LittleHoneyPot {

	
	private static Logger log = Logger.getLogger(LittleHoneyPot.class);
	
	public static long DEFAULT_TIME = 1000L;
	
	public static void paste(long time) {
		try{
			if(log.isDebugEnabled()) log.debug("Little honey pot paste " + time + "ms.");
			Thread.sleep(time);
		} catch (InterruptedException e) {
			log.error("Little honey pot interrupted!");
			Thread.currentThread().interrupt();
		}
	}

	public static void paste() {
		paste(DEFAULT_TIME);
	}
}
