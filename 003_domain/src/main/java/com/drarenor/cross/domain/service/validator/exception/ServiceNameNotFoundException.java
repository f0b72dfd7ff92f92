/*
 * BaseException that always carries state VAL_SRV_NAME_NOT_FOUND; its only constructor takes no
 * arguments.
 */
package com.drarenor.cross.domain.service.validator.exception;

import com.drarenor.cross.domain.exception.BaseException;
import com.drarenor.cross.domain.state.StateEnum;

public class ServiceNameNotFoundException extends BaseException {

	public ServiceNameNotFoundException() {
		super(StateEnum.VAL_SRV_NAME_NOT_FOUND);
	}
}
