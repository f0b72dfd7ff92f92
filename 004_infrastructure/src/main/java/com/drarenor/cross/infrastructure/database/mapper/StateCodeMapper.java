/*
 * MyBatis-Plus mapper for StateCodePO, adding selectList2, which loads every statecode row with an
 * annotated select.
 */
package com.drarenor.cross.infrastructure.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarenor.cross.infrastructure.database.entity.StateCodePO;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface StateCodeMapper extends BaseMapper<StateCodePO> {

    @Select("select * from statecode")
    List<StateCodePO> selectList2();
}
