package com.drarenor.cross.enums;

/**
 * Code set for request's type.
 *
 */
public enum RequestTypeEnum {
	/**
	 * Written lower-cased as the request's type attribute, so renaming a constant changes the wire
	 * value.
	 */
	SYNC, ASYNC;
}
