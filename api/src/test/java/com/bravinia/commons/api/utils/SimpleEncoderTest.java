/*
 * Checks that SimpleEncoder.decode returns exactly the text that encode was given, and that the
 * encoded form differs from that text. Blank input to encode and null input to decode both throw
 * IllegalArgumentException.
 */
package com.bravinia.commons.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SimpleEncoderTest {

	@Test
	public void decodeGivesTheEncodedTextBack() {
		SimpleEncoder encoder = new SimpleEncoder();
		String token = encoder.encode("manager:42:2026-12-17");

		assertNotEquals("manager:42:2026-12-17", token);
		assertEquals("manager:42:2026-12-17", encoder.decode(token));
	}

	@Test
	public void blankInputThrows() {
		assertThrows(IllegalArgumentException.class, () -> new SimpleEncoder().encode(" "));
		assertThrows(IllegalArgumentException.class, () -> new SimpleEncoder().decode(null));
	}
}
