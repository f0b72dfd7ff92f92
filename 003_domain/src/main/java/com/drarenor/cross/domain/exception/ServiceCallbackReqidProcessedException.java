/*
 * Validation failure fixed to state code FASYNC_REMOTE_CALLBACK_REQID_PROCESSED, built with no
 * arguments.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

/**
 * <p>
 *
 *  异步的回（Callback）服务已处理过该异常类
 * </p>
 */
public class ServiceCallbackReqidProcessedException  extends ValidatorException{
	
	private static final long serialVersionUID = 1L;
	
	private static final StateEnum STATE_CODE_ENUM = StateEnum.FASYNC_REMOTE_CALLBACK_REQID_PROCESSED;
	
	public ServiceCallbackReqidProcessedException() {
        // Passes null as the error message, and callers have no way to supply one.
        super(STATE_CODE_ENUM, null);
	}
}
