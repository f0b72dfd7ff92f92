/*
 * One row of union_service: a service registered under the union product whose id is
 * unionProductId, cached by ServiceInfoCacheService in maps keyed by service name.
 */
package com.drarenor.cross.infrastructure.database.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 联盟服务表, 即联盟产品下注册的服务
 */
@Data
@TableName("union_service")
public class UnionServicePO implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(type = IdType.AUTO)
    private Long id;

    /** 所属联盟产品的id */
    private Long unionProductId;

    private String name;

    private String description;

    /**
     * Held inline, with no version table behind it.
     */
    private String version;

    private Date buildTime;
}
