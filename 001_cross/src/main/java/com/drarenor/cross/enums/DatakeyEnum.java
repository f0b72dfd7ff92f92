package com.drarenor.cross.enums;

/**
 * Code set for datakey.
 *
 */
public enum DatakeyEnum {
	/**
	 * NAME holds the key's name attribute and CONTENT its body, which is written out without
	 * escaping.
	 */
	NAME, CONTENT;
}
