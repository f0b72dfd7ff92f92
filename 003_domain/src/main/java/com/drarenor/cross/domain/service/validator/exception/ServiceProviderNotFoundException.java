/*
 * BaseException that always carries state VAL_SRV_PROVIDER_NOT_FOUND from a static constant; its
 * single constructor takes no arguments.
 */
package com.drarenor.cross.domain.service.validator.exception;

import com.drarenor.cross.domain.exception.BaseException;
import com.drarenor.cross.domain.state.StateEnum;

public class ServiceProviderNotFoundException extends BaseException {

	private static final StateEnum STATE_ENUM = StateEnum.VAL_SRV_PROVIDER_NOT_FOUND;

	public ServiceProviderNotFoundException() {
		super(STATE_ENUM);
	}

}
