/*
 * BaseException that always carries state VAL_REQ_CROSS_NOT_FOUND from a static constant; its
 * constructor takes no arguments.
 */
package com.drarenor.cross.domain.service.validator.exception;

import com.drarenor.cross.domain.exception.BaseException;
import com.drarenor.cross.domain.state.StateEnum;

public class CrossRequesterNotFoundException extends BaseException {

	private static final StateEnum STATE_ENUM = StateEnum.VAL_REQ_CROSS_NOT_FOUND;

	public CrossRequesterNotFoundException() {
		super(STATE_ENUM);
	}
}
