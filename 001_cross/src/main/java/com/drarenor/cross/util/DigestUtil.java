package com.drarenor.cross.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The Class DigestUtil.
 */
public class DigestUtil {

	/**
	 * Gets the digest code.
	 *
	 * @param pAlgorithm the algorithm, e.g. MD5
	 * @param pText the text, read as UTF-8
	 * @return the digest as lowercase hex
	 */
	public static String getDigestCode(String pAlgorithm, String pText) {
		try {
			byte[] tDigest = MessageDigest.getInstance(pAlgorithm).digest(
					pText.getBytes(StandardCharsets.UTF_8));
			StringBuilder tSB = new StringBuilder(tDigest.length * 2);
			for (byte tByte : tDigest) {
				// Byte arguments format as unsigned, so -1 prints "ff". The 02 keeps the leading
				// zero of 0x0a.
				tSB.append(String.format("%02x", tByte));
			}
			return tSB.toString();
		} catch (NoSuchAlgorithmException e) {
			// An unknown algorithm name becomes an unchecked exception, so callers need no throws
			// clause.
			throw new IllegalArgumentException(e);
		}
	}
}
