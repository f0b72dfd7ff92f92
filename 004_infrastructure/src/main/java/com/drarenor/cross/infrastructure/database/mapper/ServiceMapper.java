/*
 * MyBatis-Plus mapper for ServicePO that adds saveOrUpdate, which picks insert or update according
 * to whether the object already carries an id.
 */
package com.drarenor.cross.infrastructure.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarenor.cross.infrastructure.database.entity.ServicePO;

public interface ServiceMapper extends BaseMapper<ServicePO> {

    default int saveOrUpdate(ServicePO po) {
        // A null id means a new row and goes to insert. Any other id updates that primary key.
        // Either way the affected-row count is returned.
        if (null == po.getId()) {
            return insert(po);
        } else {
            return updateById(po);
        }
    }
}
