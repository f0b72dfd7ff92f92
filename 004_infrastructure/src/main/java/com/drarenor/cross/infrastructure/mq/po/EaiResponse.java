/*
 * Holds a request id and a message. Jackson maps the id to the JSON name req_id on both the field
 * and its setter, so it reads and writes under that key.
 */
package com.drarenor.cross.infrastructure.mq.po;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EaiResponse {
    @JsonProperty("req_id")
    private String reqId;
    private String message;

    public String getReqId() {
        return this.reqId;
    }

    public String getMessage() {
        return this.message;
    }

    @JsonProperty("req_id")
    public void setReqId(final String reqId) {
        this.reqId = reqId;
    }

    public void setMessage(final String message) {
        this.message = message;
    }
}
