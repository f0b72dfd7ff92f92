/*
 * Validation failure fixed to state code FASYNC_REMOTE_CALLBACK_MISS_REQID; callers supply the
 * error text, which is forwarded with the code to ValidatorException.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

/**
 * <p>
 *
 *  异步回传時,回传内容缺少reqId 异常
 * </p>
 */
public class ServiceCallbackMissReqidException  extends ValidatorException{
    
    private static final long serialVersionUID = 1L;
    
    private static final StateEnum STATE_CODE_ENUM = StateEnum.FASYNC_REMOTE_CALLBACK_MISS_REQID;

    public ServiceCallbackMissReqidException(String errorMsg) {
        super(STATE_CODE_ENUM, errorMsg);
    }
}
