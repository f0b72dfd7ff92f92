/*
 * Offers only the inherited MyBatis-Plus CRUD methods for LogPO, with nothing added.
 */
package com.drarenor.cross.infrastructure.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarenor.cross.infrastructure.database.entity.LogPO;

public interface LogMapper extends BaseMapper<LogPO> {
}
