/*
 * Exception tied to StateEnum.GATEWAY_FUSING_FAIL; its only constructor takes no arguments and
 * supplies no message.
 */
package com.drarenor.cross.infrastructure.exception;

import com.drarenor.cross.domain.exception.BaseException;
import com.drarenor.cross.domain.state.StateEnum;

public class RemoteEAIFusingException extends BaseException {

    public RemoteEAIFusingException() {
        super(StateEnum.GATEWAY_FUSING_FAIL);
    }
}
