package com.drarenor.cross.infrastructure.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarenor.cross.infrastructure.database.entity.UnionProductPO;

/**
 * UnionProduct的数据访问接口
 */
public interface UnionProductMapper extends BaseMapper<UnionProductPO> {
}
