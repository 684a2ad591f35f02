/*
 * Reversibly scrambles token strings. encode XORs the input bytes with the repeated secret and
 * then Base64-encodes the result; decode undoes both steps in reverse order. Blank input is
 * rejected with IllegalArgumentException in both directions.
 */
package com.bravinia.commons.api.utils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class SimpleEncoder {

	
	private static final Logger log = Logger.getLogger(SimpleEncoder.class);
	
	private static final String SECRET = "SECRET_PLACEHOLDER";
	private static final String ENCODING = "UTF-8";


	/**
	 * Encoder un token
	 */
	public String encode(String string) {
		
		String encodedString = "";
		
		if (StringUtils.isBlank(string))
			throw new IllegalArgumentException("Input string is blank");
		
		try {
			
			// The input is converted with the platform default charset while the secret uses
			// UTF-8. decode also rebuilds the string with the default charset, so both ends must
			// share it.
			encodedString = new String(Base64.encodeBase64(xor(string.getBytes(), SECRET.getBytes(ENCODING))));
		
		} catch (UnsupportedEncodingException e) {
			log.error("Error while encoding!", e);
		}
		
		return encodedString;

	}
	
	
	/**
	 * Decoder un token
	 */
	public String decode(String string) {
		
		String decodedString = null;
		
		if (StringUtils.isBlank(string))
			throw new IllegalArgumentException("Input string is blank");
		
		try {
		
			// Base64 decoding comes first because encode applied XOR before Base64; XOR with the
			// same secret is its own inverse.
			byte[] tokenDecodeTemp = Base64.decodeBase64(string.getBytes());
			byte[] decodedBytes = xor(tokenDecodeTemp, SECRET.getBytes(ENCODING));
			decodedString = new String(decodedBytes);
		
		} catch (UnsupportedEncodingException e) {
			log.error("Error while decoding!", e);
		}
		
		return decodedString;

	}
	
	
	// XOR octet par octet avec le secret repete
	private byte[] xor(byte[] token, byte[] secret) {

		byte[] result = new byte[token.length];

		for (int i = 0; i <= token.length - 1; i++) {
			// The modulo repeats the secret over longer tokens: with a 3-byte secret, token byte 4
			// is XORed with secret byte 1 (4 % 3 = 1).
			result[i] = (byte) (token[i] ^ secret[i % secret.length]);
		}

		return result;
	}

}
