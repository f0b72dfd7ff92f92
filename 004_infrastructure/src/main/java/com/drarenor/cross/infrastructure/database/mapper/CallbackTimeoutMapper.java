/*
 * MyBatis-Plus mapper for CallbackTimeoutPO, adding selectList2, which reads the whole
 * callback_timeout table through an annotated SQL select.
 */
package com.drarenor.cross.infrastructure.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarenor.cross.infrastructure.database.entity.CallbackTimeoutPO;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface CallbackTimeoutMapper extends BaseMapper<CallbackTimeoutPO> {

    /**
     * Takes no filter, so it returns every row, or an empty list when the table is empty.
     */
    @Select("select * from callback_timeout")
    List<CallbackTimeoutPO> selectList2();
}
