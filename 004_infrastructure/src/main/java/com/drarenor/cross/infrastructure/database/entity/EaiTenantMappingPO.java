package com.drarenor.cross.infrastructure.database.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 租户与EAI对应表
 */
@Data
@TableName("eai_tenant_mapping")
public class EaiTenantMappingPO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database on insert. Leave it null for new rows.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * The EAI that requests of tenantId are routed to.
     */
    private String eaiUid;

    private String tenantId;

    /**
     * When a tenant has several mappings, the one with the latest build time wins in the cache.
     */
    private Date buildTime;
}
