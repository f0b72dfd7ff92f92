package com.drarenor.cross.enums;

/**
 * Code set for payload - param.
 *
 */
public enum ParamEnum {
	/**
	 * Each payload param is one map keyed by these values; the same value set is used when writing
	 * and when parsing.
	 */
	KEY, TYPE, CONTENT;
}
