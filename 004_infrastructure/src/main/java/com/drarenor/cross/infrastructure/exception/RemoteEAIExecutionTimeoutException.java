/*
 * Raised when a remote EAI call runs too long; it always carries StateEnum.UNION_INVO_TIMEOUT and
 * has no custom message.
 */
package com.drarenor.cross.infrastructure.exception;

import com.drarenor.cross.domain.exception.BaseException;
import com.drarenor.cross.domain.state.StateEnum;

public class RemoteEAIExecutionTimeoutException extends BaseException {

    public RemoteEAIExecutionTimeoutException() {
        super(StateEnum.UNION_INVO_TIMEOUT);
    }
}
