/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.drarenor.cross.exception;

/**
 * Exception - Data Illegality.
 *
 */
public class IllegalDataException extends Exception {

	public IllegalDataException(String message) {
		super(message);
	}

}
