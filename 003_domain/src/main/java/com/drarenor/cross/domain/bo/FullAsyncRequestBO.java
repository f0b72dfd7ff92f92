/*
 * Mutable carrier for the identifiers, callback headers and party details of one request. It has
 * no body, path, query or request type, which ServiceRequestBO also holds. Nothing in the class
 * copies values to or from ServiceRequestBO.
 */
package com.drarenor.cross.domain.bo;

import com.drarenor.cross.domain.service.validator.bo.ProviderBO;
import com.drarenor.cross.domain.service.validator.bo.RequesterBO;

import java.util.Map;

public class FullAsyncRequestBO {

    private String reqId;

    private String dataKey;

    private String dispatchId;

    /**
     * Unlike ServiceRequestBO, this map starts null rather than empty. Callers must set it or
     * check for null before reading it or adding entries.
     */
    private Map<String, String> callbackHeaders;

    /**
     * The host and service details use this package's info classes, while requester and provider
     * use the validator BO types. The two pairs are set independently, and nothing keeps them
     * consistent with each other.
     */
    private RequesterInfoBO hostInfo;

    private ProviderInfoBO serviceInfo;

    private RequesterBO requester;

    private ProviderBO provider;

    private String pinpointId;

    public String getReqId() {
        return reqId;
    }

    public String getDataKey() {
        return dataKey;
    }

    public String getDispatchId() {
		return dispatchId;
	}

	/**
	 * Returns the stored map itself, not a copy.
	 */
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

    public String getPinpointId() {
        return pinpointId;
    }

    public void setReqId(final String reqId) {
        this.reqId = reqId;
    }

    public void setDataKey(final String dataKey) {
        this.dataKey = dataKey;
    }

    public void setDispatchId(final String dispatchId) {
        this.dispatchId = dispatchId;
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

    public void setPinpointId(final String pinpointId) {
        this.pinpointId = pinpointId;
    }
}
