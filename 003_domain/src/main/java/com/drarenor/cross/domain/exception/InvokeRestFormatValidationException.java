/*
 * Validation failure bound to state code VAL_MSG_IN_FORMAT; the caller supplies the error message,
 * which is forwarded along with the code to ValidatorException.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

/**
 * <p>
 *
 *  呼叫請求訊息格式驗證失敗異常
 * </p>
 */
public class InvokeRestFormatValidationException extends ValidatorException{

	public InvokeRestFormatValidationException(String errorMessage) {
		super(StateEnum.VAL_MSG_IN_FORMAT, errorMessage);
	}
}
