/*
 * Wraps a cause under the LOCAL_EAI_INVOKE_TENANTID_NOT_FOUND state; it extends BaseException,
 * outside the QueryEaiLogsException family and its getCode.
 */
package com.drarenor.cross.app.exception;

import com.drarenor.cross.domain.exception.BaseException;
import com.drarenor.cross.domain.state.StateEnum;

/**
 * @Description Local EAI 無對應租戶ID方法異常
 */
public class LocalEaiInvokeTenantIdNotFoundException  extends BaseException {
    public LocalEaiInvokeTenantIdNotFoundException(Throwable e) {
        super(StateEnum.LOCAL_EAI_INVOKE_TENANTID_NOT_FOUND, e);
    }
}
