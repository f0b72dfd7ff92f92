/*
 * Abstract parent of the validation exceptions; it only forwards a state code and an error message
 * to BaseException.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

/**
 * <p>
 *
 *  验证消息格式异常
 * </p>
 */
public abstract class ValidatorException  extends BaseException{
	
	public ValidatorException(StateEnum stateEnum, String errorMessage) {
		super(stateEnum, errorMessage);
	}
}
