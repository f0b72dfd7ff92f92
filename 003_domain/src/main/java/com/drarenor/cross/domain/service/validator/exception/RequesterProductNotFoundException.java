/*
 * BaseException that always carries state VAL_REQ_PROD_NOT_FOUND from a static constant; its
 * constructor takes no arguments.
 */
package com.drarenor.cross.domain.service.validator.exception;

import com.drarenor.cross.domain.exception.BaseException;
import com.drarenor.cross.domain.state.StateEnum;

public class RequesterProductNotFoundException extends BaseException {

	private static final StateEnum STATE_CODE_ENUM = StateEnum.VAL_REQ_PROD_NOT_FOUND;

	public RequesterProductNotFoundException() {
		super(STATE_CODE_ENUM);
	}
}
