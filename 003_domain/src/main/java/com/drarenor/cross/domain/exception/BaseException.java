package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

/**
 * <p>
 *
 *  平台異常基類
 * </p>
 * Checked, so every failure of a call carries its state code up to the caller; the message is
 * optional.
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	private final StateEnum stateEnum;

	public BaseException(StateEnum stateEnum) {
		// The cast picks the String constructor; a bare null would be ambiguous between the String
		// and Throwable overloads.
		this(stateEnum, (String) null);
	}

	public BaseException(StateEnum stateEnum, String errorMessage) {
		super(errorMessage);
		this.stateEnum = stateEnum;
	}

	public BaseException(StateEnum stateEnum, Throwable cause) {
		// The cause must not be null. The message is the cause's own and may be null.
		super(cause.getMessage(), cause);
		this.stateEnum = stateEnum;
	}

	public StateEnum getStateEnum() {
		return stateEnum;
	}

	/**
	 * The error status a caller may report beside the state code, such as an HTTP status; none by
	 * default.
	 */
	public String getErrorStatus() {
		// Subclasses override this to report a status. The base class always gives null.
		return null;
	}
}
