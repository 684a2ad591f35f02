/*
 * Feeds X-Forwarded-For values into IPDetector through mocked requests whose remote address is
 * 127.0.0.1. It checks which address is picked for IPv4, IPv6 or either version, the fallback to
 * the remote address, how the tracker info is filled, and the lookup of IPVersion by number.
 */
package com.bravinia.commons.http.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class IPDetectorTest {

	private static HttpServletRequest request(String forwardedFor) {
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getHeader("X-Forwarded-For")).thenReturn(forwardedFor);
		when(request.getRemoteAddr()).thenReturn("127.0.0.1");
		return request;
	}

	@Test
	public void theFirstPublicAddressOfTheForwardedForHeaderWins() throws Exception {
		HttpServletRequest request = request("10.1.2.3, fe80::1, 192.168.0.9, 2001:db8::7, 203.0.113.5");
		assertEquals("203.0.113.5", IPDetector.getAddressIpv4FromRequest(request));
		assertEquals("2001:db8::7", IPDetector.getAddressIpv6FromRequest(request));
		// Asked for either version, the detector gives 2001:db8::7, the first public address in
		// the header whatever its version.
		assertEquals("2001:db8::7", IPDetector.getAddressIpFromRequest(request));
		// getAddressFromRequest returns the raw header unchanged, private entries included.
		assertEquals("10.1.2.3, fe80::1, 192.168.0.9, 2001:db8::7, 203.0.113.5", IPDetector.getAddressFromRequest(request));
	}

	@Test
	public void privateOrMissingAddressesGiveTheRemoteAddress() throws Exception {
		assertEquals("127.0.0.1", IPDetector.getAddressIpFromRequest(request("10.0.0.1, 172.16.4.4, not-an-ip")));
		assertEquals("127.0.0.1", IPDetector.getAddressIpv4FromRequest(request(null)));
		assertEquals("127.0.0.1", IPDetector.getAddressIpv6FromRequest(request("fe80::1")));
		assertEquals("127.0.0.1", IPDetector.getAddressFromRequest(request(null)));
	}

	@Test
	public void theTrackerInformationHoldsTheVersionOfTheAddress() throws Exception {
		// Only the field that matches the version of the picked address is set; the other stays
		// null.
		IPTrackerInfo v4 = IPDetector.getIPTrackerInformations(request("203.0.113.5"));
		assertEquals("203.0.113.5", v4.getIpAddressV4());
		assertNull(v4.getIpAddressV6());
		IPTrackerInfo v6 = IPDetector.getIPTrackerInformations(request("2001:db8::7"));
		assertEquals("2001:db8::7", v6.getIpAddressV6());
		assertNull(v6.getIpAddressV4());
		assertEquals(IPVersion.IPv6, IPDetector.getIpVersion(request("2001:db8::7")));
		assertEquals(IPVersion.IPv4, IPDetector.getIpVersion(request("203.0.113.5, 10.0.0.1")));
	}

	@Test
	public void versionsByValue() {
		assertEquals(IPVersion.IPv4, IPVersion.getByValue(0));
		assertEquals(IPVersion.IPv6, IPVersion.getByValue(1));
		// Only the numbers 0 and 1 map to a version; 4 throws IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> IPVersion.getByValue(4));
	}
}
