package com.drarenor.cross.util;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * The Class Base64Util.
 */
public class Base64Util {

	/**
	 * Encode string.
	 *
	 * @param pText the text
	 * @param pCharsetName the charset name of the text
	 * @return the Base64 encoded string
	 * @throws UnsupportedEncodingException the unsupported encoding exception
	 */
	public static String encodeString(String pText, String pCharsetName)
			throws UnsupportedEncodingException {
		// getBytes throws UnsupportedEncodingException for an unknown charset name. A null text or
		// a null charset name throws NullPointerException.
		return Base64.getEncoder().encodeToString(pText.getBytes(pCharsetName));
	}

	/**
	 * Decode string.
	 *
	 * @param pText the Base64 encoded text
	 * @param pCharsetName the charset name of the decoded text
	 * @return the decoded string
	 * @throws UnsupportedEncodingException the unsupported encoding exception
	 */
	public static String decodeString(String pText, String pCharsetName)
			throws UnsupportedEncodingException {
		// Input that is not valid Base64 throws IllegalArgumentException. Non-ASCII text only
		// comes back intact if it was encoded with the same charset.
		return new String(Base64.getDecoder().decode(pText), pCharsetName);
	}
}
