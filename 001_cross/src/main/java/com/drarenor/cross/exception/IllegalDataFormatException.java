/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.drarenor.cross.exception;

/**
 * Exception - Data Format Illegality.
 *
 */
public class IllegalDataFormatException extends Exception {

	public IllegalDataFormatException(String message) {
		super(message);
	}

}
