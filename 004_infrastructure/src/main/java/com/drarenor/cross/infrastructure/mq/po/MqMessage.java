/*
 * Carries an operation, a request id, an entry type and a message body. Jackson maps reqId and
 * entryType to the snake-case JSON keys req_id and entry_type, while operation and message keep
 * their field names as keys.
 */
package com.drarenor.cross.infrastructure.mq.po;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MqMessage {
    private String operation;
    /**
     * The annotation is repeated on the setter so that deserialization also reads req_id rather
     * than reqId.
     */
    @JsonProperty("req_id")
    private String reqId;
    @JsonProperty("entry_type")
    private String entryType;
    private String message;

    public String getOperation() {
        return this.operation;
    }

    public String getReqId() {
        return this.reqId;
    }

    public String getEntryType() {
        return this.entryType;
    }

    public String getMessage() {
        return this.message;
    }

    public void setOperation(final String operation) {
        this.operation = operation;
    }

    @JsonProperty("req_id")
    public void setReqId(final String reqId) {
        this.reqId = reqId;
    }

    @JsonProperty("entry_type")
    public void setEntryType(final String entryType) {
        this.entryType = entryType;
    }

    public void setMessage(final String message) {
        this.message = message;
    }
}
