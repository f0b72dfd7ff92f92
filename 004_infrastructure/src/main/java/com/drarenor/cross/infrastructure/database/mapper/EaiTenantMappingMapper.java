/*
 * MyBatis-Plus mapper for EaiTenantMappingPO, adding selectList2, which loads the whole
 * eai_tenant_mapping table through an annotated SQL select.
 */
package com.drarenor.cross.infrastructure.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarenor.cross.infrastructure.database.entity.EaiTenantMappingPO;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface EaiTenantMappingMapper extends BaseMapper<EaiTenantMappingPO> {

    /**
     * Takes no filter, so it returns every row, or an empty list when the table is empty.
     */
    @Select("select * from eai_tenant_mapping")
    List<EaiTenantMappingPO> selectList2();
}
