/*
 * Log record of one request and the service that answered it. It is built with the Lombok builder
 * and can still be changed through setters afterwards. It carries no logic.
 */
package com.drarenor.cross.app.dto;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@Setter
@Getter
public class EaiLogDTO {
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
    private String serviceDescription;
    private String serviceVersion;
    /**
     * The numeric fields are boxed types, so a field the builder never sets stays null, not zero.
     */
    private Double messageSize;
    private Long platformTime;
    private Long standardTime;
    private String dataKey;
    private String unionApIp;
    private Long logDisplayPriority;
    private String operation;
    private String msgFormat;
    private String reqUnionIp;
    private String tenantId;
    private String appId;
    /**
     * The compressed message bytes are stored as the caller passes them, because Lombok assigns
     * the array without copying it.
     */
    private byte[]compressedMessage;
}
