package com.drarenor.cross.infrastructure.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarenor.cross.infrastructure.database.entity.UnionEAIPO;

/**
 * UnionEAI的数据访问接口
 */
public interface UnionEaiMapper extends BaseMapper<UnionEAIPO> {
}
