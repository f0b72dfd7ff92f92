/*
 * One row of statecode_solution, linking a state code by its code string to a solution by its
 * numeric id.
 */
package com.drarenor.cross.infrastructure.database.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

/**
 * 错误码与解决方案对应表
 */
@Data
@TableName("statecode_solution")
public class StateCodeSolutionPO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Key of the link row itself, apart from both linked ids.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** statecode 表的 code */
    private String stateCode;

    /** solution 表的 id */
    private Integer solutionId;
}
