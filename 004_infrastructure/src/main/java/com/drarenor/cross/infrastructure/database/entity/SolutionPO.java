/*
 * Maps one row of the solution table for MyBatis-Plus, with Lombok generating accessors for the id
 * and four text columns.
 */
package com.drarenor.cross.infrastructure.database.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("solution")
public class SolutionPO {

    @TableId
    private Integer id;

    private String cht;

    private String chs;

    private String en;

    private String vi;


}
