/*
 * Holds the fields of one log entry as a Lombok @Data bean, so each field gets a getter and
 * setter, and the object gets field-based equals, hashCode and toString.
 */
package com.drarenor.cross.infrastructure.rpc.req;

import lombok.Data;

/**
 * @description 日志内容
 */
@Data
public class WriteMmcLogReq {

    /**
     * Lombok compares and prints this array by its contents, so toString output grows with the
     * message size.
     */
    private byte[] compressedMessage; // 压缩后的詳細內容
    private Long id;
    private String reqId;
    private String stateCode;
    private String requestAp;
    private String requestApVersion;
    private String requestApId;
    private String requestApUid;
    private String requestApIp;
    private String requestApUser;
    private String requestTimestamp;
    private String serviceAp;
    private String serviceName;
    private String serviceVersion;
    private Double messageSize;
    private Long platformTime;
    private Long standardTime;
    private String dataKey;
    private String unionApIp;
    private Long logDisplayPriority;
    private String serviceDescription;
    private String operation;
    private String msgFormat;
    private String reqUnionIp;
    private String tenantId;
    private String appId;
    /**
     * Unlike the wrapper-typed fields, this primitive reads as 0 when never set, not null.
     */
    private int state;
    private Integer stepNumber; // 这条log信息在父log中的顺序
    private String pinpointId; // 这条log信息在pinpoint中的id



}
