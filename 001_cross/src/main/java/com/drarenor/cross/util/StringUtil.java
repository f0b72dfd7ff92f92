package com.drarenor.cross.util;

/**
 * The Class StringUtil.
 */
public class StringUtil {

	/**
	 * Checks if the string is null, empty or only whitespace.
	 *
	 * @param pStr the string
	 * @return true, if is null, empty or only whitespace
	 */
	public static boolean isEmptyOrSpace(String pStr) {
		// trim strips only characters up to U+0020, so a non-breaking space still counts as
		// content.
		return pStr == null || pStr.trim().isEmpty();
	}
}
