/*
 * One row of log_message: the request and response bodies of one log entry, stored compressed as
 * bytes and tied to the log row through logId.
 */
package com.drarenor.cross.infrastructure.database.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

/**
 * 日志报文表, 一条 log 对应一条报文
 */
@Data
@TableName("log_message")
public class LogMessagePO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Generated by the database on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 对应 log 表的id */
    private Long logId;

    /** 请求报文 */
    private byte[] compressedMessage;

    /** 回应报文 */
    private byte[] compressedResponseMessage;
}
