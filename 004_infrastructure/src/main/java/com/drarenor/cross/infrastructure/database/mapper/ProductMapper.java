/*
 * MyBatis-Plus mapper for ProductPO that adds one annotated query returning products filtered by
 * their isvalid column.
 */
package com.drarenor.cross.infrastructure.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarenor.cross.infrastructure.database.entity.ProductPO;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface ProductMapper extends BaseMapper<ProductPO> {

    /**
     * The single argument binds to #{isvalid}. A null argument yields isvalid=NULL, which SQL
     * never matches, so the result is empty.
     */
    @Select("select * from product where isvalid=#{isvalid}")
    List<ProductPO> selectList2(Boolean isvalid);

}
