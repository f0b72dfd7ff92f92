/*
 * Concrete ResponseValidatorException fixed to state code VAL_MSG_RETURN_SRV; callers pass the
 * error text plus the offending response header and body, which the parent stores for later
 * inspection.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

import java.util.Map;

/**
 * <p>
 *
 *  返回的服务消息格式不合法
 * </p>
 */
public class ServiceResponseRestFormatException  extends ResponseValidatorException {
	
	private static final long serialVersionUID = 1L;
	
	private static final StateEnum STATE_CODE_ENUM = StateEnum.VAL_MSG_RETURN_SRV;
	
	public ServiceResponseRestFormatException(String errorMessage, Map<String, String> header, String body) {
		super(STATE_CODE_ENUM, errorMessage, header, body);
	}
}
