/*
 * One row of service_version: a version string for the service whose id is srvId, read by
 * ServiceConvertor into a ServiceEntity's version.
 */
package com.drarenor.cross.infrastructure.database.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

/**
 * 产品服务版本表
 */
@Data
@TableName("service_version")
public class ServiceVersionPO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until inserted; ServiceVersionMapper.saveOrUpdate inserts when it is null.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 所属服务的id */
    private Long srvId;

    /**
     * Kept as text and not parsed here.
     */
    private String version;
}
