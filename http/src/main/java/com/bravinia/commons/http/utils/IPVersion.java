/*
 * Enumerates the two IP versions, each with a fixed int code; getByValue maps a code back and
 * throws IllegalArgumentException for any other code.
 */
package com.bravinia.commons.http.utils;

public enum IPVersion {

	IPv4(0), IPv6(1);

	private int value;

	IPVersion(int value) {

		this.value = value;

	}

	public int getValue() {

		return this.value;
	}

	public static IPVersion getByValue(int value) {

		for (IPVersion v : IPVersion.values()) {

			if (v.getValue() == value)
				return v;

		}

		throw new IllegalArgumentException("Not a valid value: " + value);

	}

}
