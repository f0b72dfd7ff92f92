/*
 * Maps one row of the product table to a Lombok data object for MyBatis-Plus, holding address,
 * retry, queue, FTP and cipher settings as plain fields with no logic.
 */
package com.drarenor.cross.infrastructure.database.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 产品表
 */
@Data
@TableName("product")
public class ProductPO implements Serializable {

    /**
     * Fixed so serialized instances stay readable after recompiling, as long as the field set
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * AUTO leaves the id null on insert and lets the database's auto-increment column assign it,
     * after which MyBatis-Plus writes the generated key back here.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String apid;

    private String uid;

    private Date buildTime;

    private Long concurrence;

    private String ipAddress;

    private Boolean isvalid;

    private Date lastUpdateTime;

    private String name;

    private Long retryInterval;

    private Long retryTimes;

    private String timezone;

    private String version;

    private String wsStubGetSoapMethod;

    private String wsStubPackageClass;

    private String wsdl;

    private String restUrl;

    private Boolean isdefault;

    private Boolean encodingState;

    /**
     * Starts as false, so a new object carries false rather than null, and an insert that leaves
     * out null fields still writes it.
     */
    private Boolean clientOnly=false;

    private Boolean adapter;

    private Boolean mqState;

    private String queueName;

    private String type;

    private String ftpAddress;

    private String ftpPort;

    private String ftpUsername;

    private String ftpPassword;

    private String remark;

    private Boolean cipherState;

    private String cipherAlgorithm;

    private String cipherKey;

    /**
     * Mapped by explicit column name, while the other fields rely on the default camel-case to
     * underscore naming.
     */
    @TableField("app_id")
    private String appId;

    /** 是否编辑过EOC */
    @TableField("setting_eoc_flag")
    private Boolean settingEocFlag;
}
