/*
 * Reports a failed connection to a service as a BaseException, optionally carrying the HTTP status
 * the call returned, which getErrorStatus gives back as text.
 */
package com.drarenor.cross.infrastructure.exception;

import com.drarenor.cross.domain.exception.BaseException;
import com.drarenor.cross.domain.state.StateEnum;

import java.util.Objects;

/**
 * Every constructor uses StateEnum.SRV_CONN_FAIL; they differ in message, cause and HTTP status.
 */
public class ServiceConnectionFailedException extends BaseException {

    /**
     * HTTP状态码，可为null
     */
    private String httpStatus;

    public ServiceConnectionFailedException(Throwable cause) {
        super(StateEnum.SRV_CONN_FAIL, cause);
    }

    public ServiceConnectionFailedException(String errorMessage, Integer httpStatus) {
        super(StateEnum.SRV_CONN_FAIL, errorMessage);
        // A null status stays null rather than becoming the text "null"; 503 becomes "503".
        this.httpStatus = Objects.toString(httpStatus, null);
    }

    @Override
    public String getErrorStatus() {
        return httpStatus;
    }
}
