/*
 * Maps one statecode table row, keyed by code, holding several text columns and two Boolean flags;
 * Lombok @Data generates the accessors, equals and hashCode.
 */
package com.drarenor.cross.infrastructure.database.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

/**
 * 错误码表
 */
@Data
@TableName("statecode")
public class StateCodePO implements Serializable {

    @TableId()
    private String code;
    private String chs;
    private String cht;
    private String eng;
    private String vi;
    private Boolean interact;
    private Boolean is_escrow;
}
