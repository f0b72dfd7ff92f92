package com.drarenor.cross.domain.utils;

import java.nio.charset.StandardCharsets;

public class StringUtil {

	/**
	 * Size of the text in bytes, as UTF-8; null counts as 0.
	 */
	public static Double calcStringSize(String text) {
		// For example, "ab" is 2 and "é" is also 2.
		return text == null ? 0D : text.getBytes(StandardCharsets.UTF_8).length;
	}
}
