/*
 * Raised when a gateway connection fails; it always carries StateEnum.GATEWAY_CONN_FAIL along with
 * the caller's message text.
 */
package com.drarenor.cross.infrastructure.exception;

import com.drarenor.cross.domain.exception.BaseException;
import com.drarenor.cross.domain.state.StateEnum;

public class GatewayConnectionFailedException extends BaseException {

    public GatewayConnectionFailedException(String errorMessage) {
        // The state enum fixes the error code, so callers supply only the descriptive message.
        super(StateEnum.GATEWAY_CONN_FAIL, errorMessage);
    }
}
