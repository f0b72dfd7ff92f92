package com.drarenor.cross.util;

/**
 * The Class RequestKey.
 */
public class RequestKey {
	
	/**
	 * Gets the key.
	 *
	 * @param pStr the string
	 * @return the key
	 */
	public static String getKey(String pStr) {
		// The appended suffix is part of every key, so any side checking a key must append the
		// same text before hashing.
		pStr += "28682266";
		// 傳入的字串需串上已約定好的字串再做MD5雜湊
		return DigestUtil.getDigestCode("MD5", pStr);
	}
}
