/*
 * Alarm request for duplicate service names found at registration. It stands alone rather than
 * extending InvokeAlarmReq, so it has no trace, tenant or token fields. Setting the custom block
 * builds the exception text from the first listed service, with defaults of error code
 * P.ESP.500.3002, type APIRegisterException, appId esp and isError 1. There is no setter for the
 * DATE_FORMAT pattern, which is public and can be reassigned.
 */
package com.drarenor.cross.infrastructure.rpc.req;

import java.util.List;

public class ServiceDuplicateAlarmReq {

    private static String EXCEPTION_FORMAT = "[%s]註冊存在重複名稱";

    public static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private String appId = "esp";

    private String createdTime;

    private String errorCode = "P.ESP.500.3002";

    private String exceptionType = "APIRegisterException";

    private Integer isError = 1;

    private String exception;

    private Custom custom;

    private String pinpointId;

    /**
     * Needs a non-null custom with a non-empty serviceList: a null list throws a
     * NullPointerException and an empty one throws IndexOutOfBoundsException. Only the first name
     * appears, with "..." added when more exist, so ["a","b"] gives "a..." and ["a"] gives "a". A
     * later setException call replaces this text.
     */
    public void setCustom(Custom custom) {
        this.custom = custom;
        String tServiceName = custom.getServiceList().get(0);
        if (custom.getServiceList().size() > 1) {
            tServiceName += "...";
        }
        this.exception = String.format(EXCEPTION_FORMAT, tServiceName);
    }

    public String getAppId() {
        return this.appId;
    }

    public String getCreatedTime() {
        return this.createdTime;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getExceptionType() {
        return this.exceptionType;
    }

    public Integer getIsError() {
        return this.isError;
    }

    public String getException() {
        return this.exception;
    }

    public Custom getCustom() {
        return this.custom;
    }

    public String getPinpointId() {
        return this.pinpointId;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setCreatedTime(final String createdTime) {
        this.createdTime = createdTime;
    }

    public void setErrorCode(final String errorCode) {
        this.errorCode = errorCode;
    }

    public void setExceptionType(final String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setIsError(final Integer isError) {
        this.isError = isError;
    }

    public void setException(final String exception) {
        this.exception = exception;
    }

    public void setPinpointId(final String pinpointId) {
        this.pinpointId = pinpointId;
    }

    /**
     * Lists the duplicated service names along with the app code and registeredProd. Of these,
     * only serviceList feeds the exception text.
     */
    public static class Custom {
        private List<String> serviceList;

        private String appCode;

        private List<String> registeredProd;

        public List<String> getServiceList() {
            return this.serviceList;
        }

        public String getAppCode() {
            return this.appCode;
        }

        public List<String> getRegisteredProd() {
            return this.registeredProd;
        }

        public void setServiceList(final List<String> serviceList) {
            this.serviceList = serviceList;
        }

        public void setAppCode(final String appCode) {
            this.appCode = appCode;
        }

        public void setRegisteredProd(final List<String> registeredProd) {
            this.registeredProd = registeredProd;
        }
    }
}
