/*
 * Alarm request for an async callback that timed out. Setting the custom block formats source app,
 * target app and service name into the exception text, with defaults of error code P.ESP.500.3001
 * and type ASYNC_TIMEOUT.
 */
package com.drarenor.cross.infrastructure.rpc.req;

public class CallbackTimeOutAlarmReq extends InvokeAlarmReq {

    private static String EXCEPTION_FORMAT = "[%s]全异步请求[%s]服务[%s]超时";

    private String errorCode = "P.ESP.500.3001";

    private String exceptionType = "ASYNC_TIMEOUT";

    @Override
    public void setCustom(Custom custom) {
        super.setCustom(custom);
        // The argument order follows the placeholders: source app, then target app, then service
        // name. A null custom throws a NullPointerException here.
        super.setException(String.format(EXCEPTION_FORMAT, custom.getSourceAppCode(), custom.getTargetAppCode(), custom.getServiceName()));
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public void setErrorCode(final String errorCode) {
        this.errorCode = errorCode;
    }

    public void setExceptionType(final String exceptionType) {
        this.exceptionType = exceptionType;
    }
}
