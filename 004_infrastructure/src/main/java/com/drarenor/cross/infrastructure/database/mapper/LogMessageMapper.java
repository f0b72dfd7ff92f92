/*
 * Offers only the inherited MyBatis-Plus CRUD methods for LogMessagePO, with nothing added.
 */
package com.drarenor.cross.infrastructure.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarenor.cross.infrastructure.database.entity.LogMessagePO;

public interface LogMessageMapper extends BaseMapper<LogMessagePO> {
}
