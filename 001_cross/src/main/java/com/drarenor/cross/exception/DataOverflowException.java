/*
 * Checked exception with only a message, thrown by the toXML methods when the size limit is
 * reached.
 */
package com.drarenor.cross.exception;

/**
 * Exception - Data Overflow.
 *
 */
public class DataOverflowException extends Exception {

	public DataOverflowException(String message) {
		super(message);
	}

}
