/*
 * Maps one row of the log table as a MyBatis-Plus entity; Lombok @Data generates its getters,
 * setters, equals, hashCode and toString, and the class is Serializable.
 */
package com.drarenor.cross.infrastructure.database.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * log
 */
@Data
@TableName("log")
public class LogPO implements Serializable {

  /**
   * The database assigns this id by auto-increment on insert, so it stays null until the row is
   * saved.
   */
  @TableId(type = IdType.AUTO)
  private Long id;

  private String reqId;

  private String stateCode;

  private String requestAp;

  private String requestApVersion;

  private String requestApId;

  private String requestApUid;

  private String requestApIp;

  private String requestApUser;

  /**
   * Held as a String, unlike the two Date fields below.
   */
  private String requestTimestamp;

  private String serviceAp;

  private String serviceName;

  private String serviceVersion;

  private Double messageSize;

  private Date platformTime;

  private Date standardTime;

  private String dataKey;

  private String unionApIp;

  private Long logDisplayPriority;

  private String serviceDescription;

  private String operation;

  private String msgFormat;

  private String reqUnionIp;

  private String tenantId;

  private String appId;

}
