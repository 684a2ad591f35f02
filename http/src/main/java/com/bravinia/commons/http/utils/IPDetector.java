package com.bravinia.commons.http.utils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * This class allows to manipulate IPV4 and IPV6 address
 * 
 */
public class IPDetector {

	private static final String IPV4_ADDRESS_REGEX = "([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3})";
	private static final String PRIVATE_IPV4_ADDRESS_REGEX = "(^127\\.0\\.0\\.1)|(^10\\.)|(^172\\.1[6-9]\\.)|(^172\\.2[0-9]\\.)|(^172\\.3[0-1]\\.)|(^192\\.168\\.)";
	private static final String PRIVATE_IPV6_ADDRESS_REGEX = "(^fe8)|(^fe9)|(^fea)|(^feA)|(^feb)|(^feB)";

	private static final Pattern IPV4_ADDRESS_PATTERN = Pattern.compile(IPV4_ADDRESS_REGEX);
	private static final Pattern PRIVATE_IPV4_ADDRESS_PATTERN = Pattern.compile(PRIVATE_IPV4_ADDRESS_REGEX);
	private static final Pattern PRIVATE_IPV6_ADDRESS_PATTERN = Pattern.compile(PRIVATE_IPV6_ADDRESS_REGEX);

	private static String HEADER_X_FORWARDED_FOR = "X-Forwarded-For";

	/**
	 * Recover the raw information of IP address from the request header, or
	 * the remote address when the header is missing.
	 * 
	 * @param request
	 * @return {String}
	 */
	public static String getAddressFromRequest(HttpServletRequest request) {

		String forwardedFor = request.getHeader(HEADER_X_FORWARDED_FOR);
		if (forwardedFor != null) {

			return forwardedFor;

		} else {

			return request.getRemoteAddr();
		}
	}

	/**
	 * 
	 * Allows to find the first non-private IPv4 or IPv6 address among the
	 * addresses contained in the raw information retrieved from the header of
	 * the request
	 * 
	 * @param forwardedFor
	 * @return {String}
	 */
	private static String findNonPrivateIpAddress(String forwardedFor) {

		String[] listAdresses = forwardedFor.split(",");
		String publicAddress = null;
		String address = null;

		boolean found = false;
		int size = listAdresses.length;
		int cpt = 0;

		while (cpt < size && !found) {
			address = listAdresses[cpt].trim();
			if (IPAddressUtil.isIPv4LiteralAddress(address)) {
				if (!PRIVATE_IPV4_ADDRESS_PATTERN.matcher(address).find()) {
					found = true;
					publicAddress = address;
				}
				cpt++;
				continue;
			}
			if (IPAddressUtil.isIPv6LiteralAddress(address)) {

				if (!PRIVATE_IPV6_ADDRESS_PATTERN.matcher(address).find()) {
					found = true;
					publicAddress = address;
				}
				cpt++;
				continue;
			}

			cpt++;
		}

		return publicAddress;

	}

	/**
	 * 
	 * From the request returns all data in a new object InetAddress
	 * 
	 * @param request
	 * @return InetAddress
	 * @throws UnknownHostException
	 */
	public static InetAddress getInetAddress(HttpServletRequest request)
			throws UnknownHostException {

		// the header may list several addresses: the first is the client's
		return InetAddress.getByName(getAddressFromRequest(request).split(",")[0].trim());
	}

	public static IPVersion getIpVersion(HttpServletRequest request)
			throws UnknownHostException {

		IPVersion ipVersion = null;
		InetAddress address = getInetAddress(request);
		if (address instanceof Inet4Address) {
			ipVersion = IPVersion.IPv4;
		} else if (address instanceof Inet6Address) {
			ipVersion = IPVersion.IPv6;
		}

		return ipVersion;
	}

	/**
	 * Identifies whether the IP is in V4 or V6
	 * 
	 * @param ipAdress
	 * @return ipVersion
	 * @throws UnknownHostException
	 */
	public static IPVersion getIpVersion(String ipAdress)
			throws UnknownHostException {

		IPVersion ipVersion = null;
		InetAddress address = InetAddress.getByName(ipAdress);
		if (address instanceof Inet4Address) {
			ipVersion = IPVersion.IPv4;
		} else if (address instanceof Inet6Address) {
			ipVersion = IPVersion.IPv6;
		}

		return ipVersion;
	}

	/**
	 * Searches and returns the first non-private ipv4 address found in the
	 * raw information retrieved from the request header
	 * 
	 * @param forwardedFor
	 * @return {String}
	 */
	private static String findNonPrivateIp4Address(String forwardedFor) {

		Matcher matcher = IPV4_ADDRESS_PATTERN.matcher(forwardedFor);

		while (matcher.find()) {
			if (!PRIVATE_IPV4_ADDRESS_PATTERN.matcher(matcher.group(0))
					.find()) {
				return matcher.group(0);
			}
			matcher.region(matcher.end(), forwardedFor.length());
		}

		return null;
	}

	/**
	 * Searches and returns the first non-private ipv6 address found in the
	 * raw information retrieved from the request header
	 * 
	 * @param forwardedFor
	 * @return {String}
	 */
	private static String findNonPrivateIpV6Address(String forwardedFor) {

		String[] listAdresses = forwardedFor.split(",");
		String publicAddress = null;
		String address = null;

		boolean found = false;
		int size = listAdresses.length;
		int cpt = 0;

		while (cpt < size && !found) {
			address = listAdresses[cpt].trim();

			if (IPAddressUtil.isIPv6LiteralAddress(address)) {

				if (!PRIVATE_IPV6_ADDRESS_PATTERN.matcher(address).find()) {
					found = true;
					publicAddress = address;
				}
				cpt++;
				continue;
			}

			cpt++;
		}

		return publicAddress;
	}

	/**
	 * Searches and gives the address ipv4 contained in the raw information
	 * retrieved from the request header.
	 * 
	 * @param request
	 * @return {String}
	 */
	public static String getAddressIpv4FromRequest(HttpServletRequest request)
			throws UnknownHostException {

		String forwardedFor = request.getHeader(HEADER_X_FORWARDED_FOR);
		if (forwardedFor != null) {
			forwardedFor = findNonPrivateIp4Address(forwardedFor);
			if (forwardedFor != null) {
				return forwardedFor;
			}
		}

		return request.getRemoteAddr();
	}

	/**
	 * Searches and gives the address ipv6 contained in the raw information
	 * retrieved from the request header.
	 * 
	 * @param request
	 * @return {String}
	 */
	public static String getAddressIpv6FromRequest(HttpServletRequest request)
			throws UnknownHostException {

		String forwardedFor = request.getHeader(HEADER_X_FORWARDED_FOR);
		if (forwardedFor != null) {

			forwardedFor = findNonPrivateIpV6Address(forwardedFor);
			if (forwardedFor != null) {
				return forwardedFor;
			}
		}

		return request.getRemoteAddr();
	}

	/**
	 * Takes the address contained in the raw information retrieved from the
	 * request header
	 * 
	 * @param request
	 * @return {String}
	 */
	public static String getAddressIpFromRequest(HttpServletRequest request)
			throws UnknownHostException {

		String forwardedFor = request.getHeader(HEADER_X_FORWARDED_FOR);
		if (forwardedFor != null) {

			forwardedFor = findNonPrivateIpAddress(forwardedFor);

			if (forwardedFor != null) {
				return forwardedFor;
			}
		}

		return request.getRemoteAddr();
	}

	/**
	 * 
	 * @param request
	 * @return {IPTrackerInfo} holding the public address as IPv4 or IPv6
	 */
	public static IPTrackerInfo getIPTrackerInformations(
			HttpServletRequest request) throws UnknownHostException {

		IPVersion ipVersion = null;
		String publicAddress = null;
		IPTrackerInfo ipTrackerInfo = new IPTrackerInfo();

		publicAddress = getAddressIpFromRequest(request);

		ipVersion = getIpVersion(publicAddress);

		if (ipVersion.getValue() == IPVersion.IPv4.getValue()) {

			ipTrackerInfo.setIpAddressV4(publicAddress);
			ipTrackerInfo.setIpAddressV6(null);

		} else if (ipVersion.getValue() == IPVersion.IPv6.getValue()) {

			ipTrackerInfo.setIpAddressV6(publicAddress);
			ipTrackerInfo.setIpAddressV4(null);
		}

		return ipTrackerInfo;
	}
}
