/*
 * Alarm request for an oversized service response. Setting the custom block also fills the
 * inherited exception text with the service name and the BIG_RES_SIZE limit, and the error code
 * defaults to P.ESP.500.3003.
 */
package com.drarenor.cross.infrastructure.rpc.req;

import com.drarenor.cross.domain.parameter.ApplicationSystemParameter;

/**
 * 大文件响应异常告警
 */

public class BigResAlarmReq extends InvokeAlarmReq {

    private static String EXCEPTION_FORMAT = "服务[%s]响应超过[%s]M";

    private String errorCode = "P.ESP.500.3003";

    @Override
    public void setCustom(Custom custom) {
        super.setCustom(custom);
        // The limit is read when setCustom runs. A null custom throws a NullPointerException here,
        // after the field has already been stored.
        super.setException(String.format(EXCEPTION_FORMAT, custom.getServiceName(), ApplicationSystemParameter.BIG_RES_SIZE));
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(final String errorCode) {
        this.errorCode = errorCode;
    }
}
