/*
 * Offers only the inherited MyBatis-Plus CRUD methods for SolutionPO, with nothing added.
 */
package com.drarenor.cross.infrastructure.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarenor.cross.infrastructure.database.entity.SolutionPO;

public interface SolutionMapper extends BaseMapper<SolutionPO> {
}
