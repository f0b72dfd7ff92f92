/*
 * Mutable holder for one service response: request id, code, service code and version, data key, a
 * header map, a string body and a Boolean eaiSuccess flag. Fields are written and read only
 * through plain accessors, with no checks.
 */
package com.drarenor.cross.domain.bo;

import java.util.HashMap;
import java.util.Map;

/**
 * service response data bo
 *
 */
public class ServiceResponseBO {

	private String reqId;
	private String code;
	private String srvCode;
	private String srvVer;
	private String dataKey;
    private Map<String, String> headers;
	private String body;
	private Boolean eaiSuccess;

	/**
	 * headers starts as an empty HashMap so callers can add entries at once; every other field
	 * stays null until set.
	 */
	public ServiceResponseBO() {
		this.headers = new HashMap<>();
	}

	public String getReqId() {
		return reqId;
	}
	public String getCode() {
		return code;
	}
	public String getSrvCode() {
		return srvCode;
	}
	public String getSrvVer() {
		return srvVer;
	}
	public String getDataKey() {
		return dataKey;
	}
	public Map<String, String> getHeaders() {
		return headers;
	}
	public String getBody() {
		return body;
	}
	/**
	 * Boxed Boolean: it is null until set, and unboxing that null in a condition throws
	 * NullPointerException.
	 */
	public Boolean getEaiSuccess() {
		return eaiSuccess;
	}
	public void setReqId(final String reqId) {
		this.reqId = reqId;
	}
	public void setCode(final String code) {
		this.code = code;
	}
	public void setSrvCode(final String srvCode) {
		this.srvCode = srvCode;
	}
	public void setSrvVer(final String srvVer) {
		this.srvVer = srvVer;
	}
	public void setDataKey(final String dataKey) {
		this.dataKey = dataKey;
	}
	public void setHeaders(final Map<String, String> headers) {
		this.headers = headers;
	}
	public void setBody(final String body) {
		this.body = body;
	}
	public void setEaiSuccess(final Boolean eaiSuccess) {
		this.eaiSuccess = eaiSuccess;
	}

}
