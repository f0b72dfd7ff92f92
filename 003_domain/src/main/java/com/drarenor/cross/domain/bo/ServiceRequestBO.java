/*
 * Carries one service request through processing: identifiers, path and query parts, request type,
 * data key, two header maps, requester and provider details in both info and validator forms, the
 * body and a pinpoint id. It holds every field of FullAsyncRequestBO plus path, query, request
 * type, digi headers and body. Nothing in the class copies values between the two.
 */
package com.drarenor.cross.domain.bo;

import com.drarenor.cross.domain.common.RequestType;
import com.drarenor.cross.domain.service.validator.bo.ProviderBO;
import com.drarenor.cross.domain.service.validator.bo.RequesterBO;

import java.util.HashMap;
import java.util.Map;

public class ServiceRequestBO {
    
    private String reqId;

    private String dispatchId;

    private String pathParam;

    private String queryParams;

    /**
     * Null until set. Because a Java switch on a null enum throws NullPointerException, code that
     * switches on this value must handle null first.
     */
    private RequestType requestType;

    private String dataKey;

    /**
     * Starts as an empty HashMap, so callers can add headers without a null check. setDigiHeaders
     * replaces the whole map, and passing null brings back the null case.
     */
    private Map<String, String> digiHeaders = new HashMap<>();

    /**
     * Has the same empty-map default as digiHeaders, whereas FullAsyncRequestBO's callbackHeaders
     * starts null.
     */
    private Map<String, String> callbackHeaders = new HashMap<>();

    private RequesterInfoBO hostInfo;

    private ProviderInfoBO serviceInfo;
    
    private RequesterBO requester;

    private ProviderBO provider;

    private String body;

    private String pinpointId;

    public String getReqId() {
        return reqId;
    }

    public String getDispatchId() {
        return this.dispatchId;
    }

    public String getPathParam() {
        return pathParam;
    }

    public String getQueryParams() {
        return queryParams;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public String getDataKey() {
        return dataKey;
    }

    /**
     * Returns the live map, not a copy, so put calls on the result change this request.
     */
    public Map<String, String> getDigiHeaders() {
        return digiHeaders;
    }

    public Map<String, String> getCallbackHeaders() {
        return callbackHeaders;
    }

    public RequesterInfoBO getHostInfo() {
        return hostInfo;
    }

    public ProviderInfoBO getServiceInfo() {
        return serviceInfo;
    }

    public RequesterBO getRequester() {
        return requester;
    }

    public ProviderBO getProvider() {
        return provider;
    }

    /**
     * The body is a plain String that stays null until setBody is called.
     */
    public String getBody() {
        return body;
    }

    public String getPinpointId() {
        return pinpointId;
    }

    public void setReqId(final String reqId) {
        this.reqId = reqId;
    }

    public void setDispatchId(final String dispatchId) {
        this.dispatchId = dispatchId;
    }

    public void setPathParam(final String pathParam) {
        this.pathParam = pathParam;
    }

    public void setQueryParams(final String queryParams) {
        this.queryParams = queryParams;
    }

    public void setRequestType(final RequestType requestType) {
        this.requestType = requestType;
    }

    public void setDataKey(final String dataKey) {
        this.dataKey = dataKey;
    }

    public void setDigiHeaders(final Map<String, String> digiHeaders) {
        this.digiHeaders = digiHeaders;
    }

    public void setCallbackHeaders(final Map<String, String> callbackHeaders) {
        this.callbackHeaders = callbackHeaders;
    }

    public void setHostInfo(final RequesterInfoBO hostInfo) {
        this.hostInfo = hostInfo;
    }

    public void setServiceInfo(final ProviderInfoBO serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setRequester(final RequesterBO requester) {
        this.requester = requester;
    }

    public void setProvider(final ProviderBO provider) {
        this.provider = provider;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public void setPinpointId(final String pinpointId) {
        this.pinpointId = pinpointId;
    }
}
