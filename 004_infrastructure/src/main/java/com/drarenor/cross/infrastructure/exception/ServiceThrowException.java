/*
 * Wraps an exception caught while invoking a service under StateEnum.SRV_INVO_CATCH_EXCEPTION,
 * optionally with a message and an HTTP status that getErrorStatus reports.
 */
package com.drarenor.cross.infrastructure.exception;

import com.drarenor.cross.domain.exception.BaseException;
import com.drarenor.cross.domain.state.StateEnum;

import java.util.Objects;

public class ServiceThrowException extends BaseException {

    /**
     * HTTP状态码，可为null
     */
    private String httpStatus;

    public ServiceThrowException() {
        super(StateEnum.SRV_INVO_CATCH_EXCEPTION);
    }

    public ServiceThrowException(String errorMessage) {
        super(StateEnum.SRV_INVO_CATCH_EXCEPTION, errorMessage);
    }

    public ServiceThrowException(String errorMessage, Integer httpStatus) {
        super(StateEnum.SRV_INVO_CATCH_EXCEPTION, errorMessage);
        // Objects.toString keeps a null status as null instead of the text "null"; a status of 504
        // is stored as "504".
        this.httpStatus = Objects.toString(httpStatus, null);
    }

    /**
     * Returns the stored HTTP status, which stays null when either of the first two constructors
     * was used.
     */
    @Override
    public String getErrorStatus() {
        return httpStatus;
    }
}
