/*
 * Offers only the inherited MyBatis-Plus CRUD methods for StateCodeSolutionPO and declares no
 * custom queries.
 */
package com.drarenor.cross.infrastructure.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarenor.cross.infrastructure.database.entity.StateCodeSolutionPO;

public interface StateCodeSolutionMapper extends BaseMapper<StateCodeSolutionPO> {
}
