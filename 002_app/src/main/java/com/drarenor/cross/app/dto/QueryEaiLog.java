/*
 * Query-side view of a content log entry, with every field mutable through Lombok accessors. It
 * mirrors the fields of the log builder DTO. The differences are that platformTime and
 * standardTime are held as strings, and the compressed byte array is replaced by a plain
 * logMessage string.
 */
package com.drarenor.cross.app.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * @summary EAI contentLog 查詢結構
 */
public class QueryEaiLog {

    @Getter
    @Setter
    private String reqId;

    @Getter
    @Setter
    private String stateCode;

    @Getter
    @Setter
    private String requestAp;

    @Getter
    @Setter
    private String requestApVersion;

    @Getter
    @Setter
    private String requestApId;

    @Getter
    @Setter
    private String requestApUid;

    @Getter
    @Setter
    private String requestApIp;

    @Getter
    @Setter
    private String requestApUser;

    @Getter
    @Setter
    private String requestTimestamp;

    @Getter
    @Setter
    private String serviceAp;

    @Getter
    @Setter
    private String serviceName;

    @Getter
    @Setter
    private String serviceDescription;

    @Getter
    @Setter
    private String serviceVersion;

    /**
     * messageSize is a boxed Double, so it is null when the source gives no size.
     */
    @Getter
    @Setter
    private Double messageSize;

    /**
     * This is text here while the log builder uses Long, so moving values between the two types
     * needs explicit parsing or formatting.
     */
    @Getter
    @Setter
    private String platformTime;

    @Getter
    @Setter
    private String standardTime;

    @Getter
    @Setter
    private String dataKey;

    @Getter
    @Setter
    private String unionApIp;

    @Getter
    @Setter
    private Long logDisplayPriority;

    @Getter
    @Setter
    private String operation;

    @Getter
    @Setter
    private String msgFormat;

    @Getter
    @Setter
    private String reqUnionIp;

    @Getter
    @Setter
    private String tenantId;

    @Getter
    @Setter
    private String appId;

    /**
     * Jackson reads and writes this field under the JSON name log_message rather than logMessage.
     * No other field here has such an override.
     */
    @Getter
    @Setter
    @JsonProperty("log_message")
    private String logMessage;
}
