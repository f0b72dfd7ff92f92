/*
 * Carries a REST call as a request id, path and query parameters, a header map and a body string.
 * Jackson maps pathParam and queryParam to path_param and query_param; the other fields keep their
 * own names as JSON keys.
 */
package com.drarenor.cross.infrastructure.mq.po;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class RestRequest {

    /**
     * No JsonProperty is set here, so the JSON key is reqId, unlike the req_id used in the message
     * classes.
     */
    private String reqId;

    @JsonProperty("path_param")
    private String pathParam;

    @JsonProperty("query_param")
    private String queryParam;

    private Map<String, String> headers;

    /**
     * The key is the all-lowercase messagebody, matching the field name exactly.
     */
    private String messagebody;

    public String getReqId() {
        return reqId;
    }

    public String getPathParam() {
        return pathParam;
    }

    public String getQueryParam() {
        return queryParam;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMessagebody() {
        return messagebody;
    }

    public void setReqId(final String reqId) {
        this.reqId = reqId;
    }

    @JsonProperty("path_param")
    public void setPathParam(final String pathParam) {
        this.pathParam = pathParam;
    }

    @JsonProperty("query_param")
    public void setQueryParam(final String queryParam) {
        this.queryParam = queryParam;
    }

    public void setHeaders(final Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMessagebody(final String messagebody) {
        this.messagebody = messagebody;
    }
}
