/*
 * One row of union_product: a product registered under the EAI whose id is eaiId, with its
 * address, REST URL, retry and concurrency settings. ProductConvertor maps it to and from a
 * STANDARD ProductEntity, and ServiceInfoCacheService keys the cached services of the product by
 * its uid.
 */
package com.drarenor.cross.infrastructure.database.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 联盟产品表, 即EAI下注册的产品
 */
@Data
@TableName("union_product")
public class UnionProductPO implements Serializable {

    /**
     * Kept in the Redis cache, so the serialized form must stay stable.
     */
    private static final long serialVersionUID = 1L;

    @TableId(type = IdType.AUTO)
    private Long id;

    /** 所属EAI的id */
    private Long eaiId;

    private String apid;

    private String uid;

    private String name;

    private String version;

    private String timezone;

    private String ipAddress;

    private String restUrl;

    private Long retryTimes;

    private Long retryInterval;

    private Long concurrence;

    private Boolean clientOnly;

    private Boolean isdefault;

    /**
     * ProductConvertor copies neither way; the caller sets it.
     */
    private Boolean isvalid;

    private Date buildTime;
}
