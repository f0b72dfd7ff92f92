/*
 * BaseException fixed to state code VAL_MSG_IN_SECURITY, built with no arguments.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

public class SecurityValidationException extends BaseException{

	public SecurityValidationException() {
		super(StateEnum.VAL_MSG_IN_SECURITY);
	}
}
