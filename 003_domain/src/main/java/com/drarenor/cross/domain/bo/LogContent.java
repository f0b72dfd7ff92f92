/*
 * Gathers the request-level logging fields of a call: request id, request and response data keys,
 * requester and provider info, service description, operation, both EAI IP values and app id.
 * LogBO's constructor reads ten of these eleven fields into a new log record. A LogContent must
 * therefore be filled through setters before that constructor is called, because fields set later
 * do not reach the record.
 */
package com.drarenor.cross.domain.bo;

/**
 * The Class LogContent.
 */
public class LogContent {

    private String reqId;
    private String reqDataKey;
    private String resDataKey;
    /**
     * The one field that LogBO's constructor does not read. A priority set here must also be set
     * on the LogBO directly to appear there.
     */
    private Integer logDisplayPriority;
    /**
     * Stored by reference and shared with any LogBO built from this object.
     */
    private RequesterInfoBO requesterBO;
    private ProviderInfoBO providerBO;
    private String serviceDescription;
    private String operation;
    /**
     * reqEaiIp and srvEaiIp are plain strings, with no format check here.
     */
    private String reqEaiIp;
    private String srvEaiIp;
    private String appId;
    public String getReqId() {
        return reqId;
    }

    public String getReqDataKey() {
        return reqDataKey;
    }

    public String getResDataKey() {
        return resDataKey;
    }

    public Integer getLogDisplayPriority() {
        return logDisplayPriority;
    }

    public RequesterInfoBO getRequesterBO() {
        return requesterBO;
    }

    public ProviderInfoBO getProviderBO() {
        return providerBO;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }

    public String getOperation() {
        return operation;
    }

    public String getReqEaiIp() {
        return reqEaiIp;
    }

    public String getSrvEaiIp() {
        return srvEaiIp;
    }

    public String getAppId() {
        return appId;
    }

    public void setReqId(final String reqId) {
        this.reqId = reqId;
    }

    public void setReqDataKey(final String reqDataKey) {
        this.reqDataKey = reqDataKey;
    }

    public void setResDataKey(final String resDataKey) {
        this.resDataKey = resDataKey;
    }

    public void setLogDisplayPriority(final Integer logDisplayPriority) {
        this.logDisplayPriority = logDisplayPriority;
    }

    public void setRequesterBO(final RequesterInfoBO requesterBO) {
        this.requesterBO = requesterBO;
    }

    public void setProviderBO(final ProviderInfoBO providerBO) {
        this.providerBO = providerBO;
    }

    public void setServiceDescription(final String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public void setOperation(final String operation) {
        this.operation = operation;
    }

    public void setReqEaiIp(final String reqEaiIp) {
        this.reqEaiIp = reqEaiIp;
    }

    public void setSrvEaiIp(final String srvEaiIp) {
        this.srvEaiIp = srvEaiIp;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }
}
