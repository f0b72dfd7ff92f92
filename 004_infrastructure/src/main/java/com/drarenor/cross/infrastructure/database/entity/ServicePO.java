/*
 * One row of the service table: a named, described service of the product whose id is productId;
 * its versions are rows of service_version.
 */
package com.drarenor.cross.infrastructure.database.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

/**
 * 产品服务表
 */
@Data
@TableName("service")
public class ServicePO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until inserted; ServiceMapper.saveOrUpdate inserts when it is null.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 所属产品的id */
    private Long productId;

    /**
     * ServiceConvertor maps it to serviceName.
     */
    private String name;

    private String description;
}
