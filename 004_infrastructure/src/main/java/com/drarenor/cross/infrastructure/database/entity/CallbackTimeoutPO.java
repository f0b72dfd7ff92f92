/*
 * One row of callback_timeout: a timeout in seconds set either for a whole product or for one of
 * its services, told apart by type.
 */
package com.drarenor.cross.infrastructure.database.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

/**
 * 回调超时时限设置表
 */
@Data
@TableName("callback_timeout")
public class CallbackTimeoutPO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Filled by the database's auto increment on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * CallbackTimeoutTypeEnum constant name: PRODUCT or SERVICE.
     */
    private String type;

    private String productName;

    /** 产品级设置时为 null */
    private String serviceName;

    /** 超时时限(秒) */
    private Integer timeout;
}
