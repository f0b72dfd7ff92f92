/*
 * Plain mutable holder for endpoint data, made entirely of string fields with Lombok getters and
 * setters and no logic. Callers fill it and read it one field at a time.
 */
package com.drarenor.cross.app.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * @summary 產生endpoint的資料
 */
public class EaiDTO {

    @Getter
    @Setter
    private String ip;
    @Getter
    @Setter
    private String uid;
    @Getter
    @Setter
    private String remark;
    @Getter
    @Setter
    private String tenant_id;
    @Getter
    @Setter
    private String gateway_id;
    @Getter
    @Setter
    private String gateway_name;

    @Getter
    @Setter
    private String timestamp;
}
