/*
 * Wraps the failure of a service invocation that ran out of time in a BaseException, keeping the
 * original throwable as its cause.
 */
package com.drarenor.cross.infrastructure.exception;

import com.drarenor.cross.domain.exception.BaseException;
import com.drarenor.cross.domain.state.StateEnum;

public class ServiceExecutionTimeoutException extends BaseException {

    /**
     * Always reports StateEnum.SRV_INVO_TIMEOUT; the message is the cause's.
     */
    public ServiceExecutionTimeoutException(Throwable cause) {
        super(StateEnum.SRV_INVO_TIMEOUT, cause);
    }
}
