/*
 * Raises a BaseException fixed to state code FASYNC_REMOTE_CALLBACK_REQID_NOTFOUND; the
 * no-argument constructor gives each instance the same code.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

/**
 * 找不到相同的 reqid 异常
 */
public class ServiceCallbackReqidNotFoundException  extends BaseException{

	private static final long serialVersionUID = 1L;

	private static final StateEnum STATE_CODE_ENUM = StateEnum.FASYNC_REMOTE_CALLBACK_REQID_NOTFOUND;

	public ServiceCallbackReqidNotFoundException() {
		super(STATE_CODE_ENUM);
	}
}
