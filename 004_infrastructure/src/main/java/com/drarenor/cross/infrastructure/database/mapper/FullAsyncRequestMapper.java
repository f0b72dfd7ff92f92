/*
 * Offers only the inherited MyBatis-Plus CRUD methods for FullAsyncRequestPO and declares no
 * custom queries.
 */
package com.drarenor.cross.infrastructure.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarenor.cross.infrastructure.database.entity.FullAsyncRequestPO;

public interface FullAsyncRequestMapper extends BaseMapper<FullAsyncRequestPO> {
}
