/*
 * MyBatis-Plus mapper for ServiceVersionPO that changes selectOne so several matching rows no
 * longer cause an error, and adds an insert-or-update helper keyed on id.
 */
package com.drarenor.cross.infrastructure.database.mapper;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarenor.cross.infrastructure.database.entity.ServiceVersionPO;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public interface ServiceVersionMapper extends BaseMapper<ServiceVersionPO> {

    /**
     * Runs the wrapper as a list query and returns the first match, or null when nothing matches;
     * without ordering in the wrapper, which duplicate comes first is not fixed.
     */
    @Override
    default ServiceVersionPO selectOne(Wrapper<ServiceVersionPO> queryWrapper) {
        //解决重复PO问题
        List<ServiceVersionPO> list = this.selectList(queryWrapper);
        if (CollectionUtils.isNotEmpty(list)) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * A null id means insert; otherwise it updates by primary key. It returns the affected-row
     * count.
     */
    default int saveOrUpdate(ServiceVersionPO po) {
        if (null == po.getId()) {
            return insert(po);
        } else {
            return updateById(po);
        }
    }
}
