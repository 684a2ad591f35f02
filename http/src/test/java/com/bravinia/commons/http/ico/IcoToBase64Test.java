/*
 * Checks that getHtmlIco puts the icon's Base64 text into a shortcut-icon link tag as a data URI,
 * and that the embedded text decodes to ICO bytes.
 */
package com.bravinia.commons.http.ico;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

public class IcoToBase64Test {

	@Test
	public void theIconIsInlinedAsADataUri() {
		String html = IcoToBase64.getHtmlIco(IcoToBase64.ICO.CCMD_ICO);
		String prefix = "<link rel=\"shortcut icon\" type=\"image/x-icon\" href=\"data:image/ico;base64,";
		assertTrue(html.startsWith(prefix) && html.endsWith("\" />"));

		// The 4 characters cut from the end are the closing `" />`.
		byte[] ico = Base64.decodeBase64(html.substring(prefix.length(), html.length() - 4));
		// an ICONDIR of one image
		assertArrayEquals(new byte[] { 0, 0, 1, 0, 1, 0 }, Arrays.copyOf(ico, 6));
		// Encoding the decoded bytes again must give back exactly what getIco returns.
		assertEquals(IcoToBase64.getIco(IcoToBase64.ICO.CCMD_ICO), Base64.encodeBase64String(ico));
	}
}
