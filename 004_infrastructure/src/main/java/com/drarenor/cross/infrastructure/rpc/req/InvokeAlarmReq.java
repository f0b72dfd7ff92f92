/*
 * Base alarm payload that carries tracing, tenant, token and error fields, plus a nested Custom
 * block naming the service and the apps involved. Subclasses override setCustom so that storing
 * the block also builds the exception text. appId defaults to esp and isError defaults to 1. The
 * data key is kept as raw text and is parsed into JSON only when read.
 */
package com.drarenor.cross.infrastructure.rpc.req;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class InvokeAlarmReq {
    /**
     * Public and not final, so any code can reassign this pattern.
     */
    public static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private String appId = "esp";

    private String traceId;

    private String createdTime;

    private String tenantId;

    private Map<String, String> eocInfo;

    private String token;

    /**
     * Defaults to 1, so every alarm is marked as an error unless a caller changes it.
     */
    private Integer isError = 1;

    private String exception;

    private Custom custom;

    private String pinpointId;

    /**
     * Raw text behind getDataKey, which parses it on each read.
     */
    private String dataKeyStr;

    private JSONObject dataKey;

    /**
     * Parses dataKeyStr on every call instead of reading the dataKey field, so each call returns a
     * new object. Blank text or text that fails to parse returns null, for example '{"a":1}' gives
     * an object with key a.
     */
    public JSONObject getDataKey() {
        if (StringUtils.isBlank(dataKeyStr)) {
            return null;
        }
        try {
            return JSON.parseObject(dataKeyStr);
        } catch (Exception e) {
            return null;
        }
    }

    public String getAppId() {
        return this.appId;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public String getCreatedTime() {
        return this.createdTime;
    }

    public String getTenantId() {
        return this.tenantId;
    }

    public Map<String, String> getEocInfo() {
        return this.eocInfo;
    }

    public String getToken() {
        return this.token;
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

    public String getDataKeyStr() {
        return dataKeyStr;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setTraceId(final String traceId) {
        this.traceId = traceId;
    }

    public void setCreatedTime(final String createdTime) {
        this.createdTime = createdTime;
    }

    public void setTenantId(final String tenantId) {
        this.tenantId = tenantId;
    }

    public void setEocInfo(final Map<String, String> eocInfo) {
        this.eocInfo = eocInfo;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setIsError(final Integer isError) {
        this.isError = isError;
    }

    public void setException(final String exception) {
        this.exception = exception;
    }

    /**
     * BigResAlarmReq and CallbackTimeOutAlarmReq override this to also set the exception text, so
     * calling it on them overwrites any earlier setException value.
     */
    public void setCustom(final Custom custom) {
        this.custom = custom;
    }

    public void setPinpointId(final String pinpointId) {
        this.pinpointId = pinpointId;
    }

    public void setDataKeyStr(final String dataKeyStr) {
        this.dataKeyStr = dataKeyStr;
    }

    public void setDataKey(final JSONObject dataKey) {
        this.dataKey = dataKey;
    }

    /**
     * Supplies the service name and app codes that the subclasses format into their exception
     * text; reqId is carried as-is.
     */
    public static class Custom {
        private String serviceName;

        private String reqId;

        private String sourceAppCode;

        private String targetAppCode;

        public String getServiceName() {
            return this.serviceName;
        }

        public String getReqId() {
            return this.reqId;
        }

        public String getSourceAppCode() {
            return this.sourceAppCode;
        }

        public String getTargetAppCode() {
            return this.targetAppCode;
        }

        public void setServiceName(final String serviceName) {
            this.serviceName = serviceName;
        }

        public void setReqId(final String reqId) {
            this.reqId = reqId;
        }

        public void setSourceAppCode(final String sourceAppCode) {
            this.sourceAppCode = sourceAppCode;
        }

        public void setTargetAppCode(final String targetAppCode) {
            this.targetAppCode = targetAppCode;
        }
    }
}
