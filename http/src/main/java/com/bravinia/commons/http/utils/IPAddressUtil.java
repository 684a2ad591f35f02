package com.bravinia.commons.http.utils;

import org.apache.commons.validator.routines.InetAddressValidator;

/**
 * Tells whether a text is an IPv4 or IPv6 literal address.
 */
public final class IPAddressUtil {

	private static final InetAddressValidator VALIDATOR = InetAddressValidator.getInstance();

	private IPAddressUtil() {
	}

	public static boolean isIPv4LiteralAddress(String address) {
		return VALIDATOR.isValidInet4Address(address);
	}

	public static boolean isIPv6LiteralAddress(String address) {
		return VALIDATOR.isValidInet6Address(address);
	}
}
