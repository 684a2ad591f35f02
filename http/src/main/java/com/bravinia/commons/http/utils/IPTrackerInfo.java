package com.bravinia.commons.http.utils;

/**
 * The public address of a request, as IPv4 or IPv6.
 */
public class IPTrackerInfo {

	private String ipAddressV4;

	private String ipAddressV6;

	public String getIpAddressV4() {
		return ipAddressV4;
	}

	public void setIpAddressV4(String ipAddressV4) {
		this.ipAddressV4 = ipAddressV4;
	}

	public String getIpAddressV6() {
		return ipAddressV6;
	}

	public void setIpAddressV6(String ipAddressV6) {
		this.ipAddressV6 = ipAddressV6;
	}
}
