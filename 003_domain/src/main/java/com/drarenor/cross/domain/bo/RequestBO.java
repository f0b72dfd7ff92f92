/*
 * Describes one outbound call: the request id, operation, path and query parts, target URL,
 * long-connection and gateway ids, prepared headers and a string body. Everything is plain mutable
 * state with no validation. The path and query parts are each held as one string, so any parsing
 * or joining with targetUrl is done by the code that builds or sends the request.
 */
package com.drarenor.cross.domain.bo;

import java.util.Map;

/**
 * 请求信息
 */
public class RequestBO {

    /**
     * EAI调用序列
     */
    private String reqId;

    /**
     * 操作名称
     */
    private String operation;

    /**
     * path参数
     */
    private String pathParam;

    /**
     * query参数
     */
    private String queryParams;

    /**
     * 真实的URL
     */
    private String targetUrl;

    /**
     * targetLongConnId and targetGatewayId are null until set, and nothing here relates them to
     * targetUrl.
     */
    private String targetLongConnId;

    private String targetGatewayId;
    
    /**
     * 封装好的header
     */
    private Map<String, String> headers;

    /**
     * 请求的body
     */
    private String body;

    public String getReqId() {
        return reqId;
    }

    public String getOperation() {
        return operation;
    }

    public String getPathParam() {
        return pathParam;
    }

    public String getQueryParams() {
        return queryParams;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
    
    public String getTargetLongConnId() {
        return targetLongConnId;
    }
    
    public String getTargetGatewayId() {
        return targetGatewayId;
    }

    /**
     * Returns the stored map itself, so a caller's changes alter this request's headers. The map
     * is null unless setHeaders was called.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public void setReqId(final String reqId) {
        this.reqId = reqId;
    }

    public void setOperation(final String operation) {
        this.operation = operation;
    }

    public void setPathParam(final String pathParam) {
        this.pathParam = pathParam;
    }

    public void setQueryParams(final String queryParams) {
        this.queryParams = queryParams;
    }

    public void setTargetUrl(final String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTargetLongConnId(final String targetLongConnId) {
        this.targetLongConnId = targetLongConnId;
    }

    public void setTargetGatewayId(final String targetGatewayId) {
        this.targetGatewayId = targetGatewayId;
    }

    public void setHeaders(final Map<String, String> headers) {
        this.headers = headers;
    }

    public void setBody(final String body) {
        this.body = body;
    }
}
