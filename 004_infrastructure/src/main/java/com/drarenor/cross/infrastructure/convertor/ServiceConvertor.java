package com.drarenor.cross.infrastructure.convertor;

import com.drarenor.cross.domain.bo.entity.ServiceEntity;
import com.drarenor.cross.infrastructure.database.entity.UnionServicePO;

/**
 * <pre>
 * 服务 Convertor
 * </pre>
 */
public class ServiceConvertor {

    /**
     * 轉換為 UnionServicePO; unionProductId and buildTime are left for the caller to set.
     *
     * @param service 服务 entity
     * @return UnionServicePO, service 為 null 時回傳 null
     */
    public static UnionServicePO convertToUnionSericePO(ServiceEntity service) {
        if (null == service) {
            return null;
        }
        UnionServicePO tPO = new UnionServicePO();
        tPO.setId(service.getId());
        tPO.setName(service.getServiceName());
        tPO.setDescription(service.getServiceDescription());
        if (service.getVersion() != null) {
            tPO.setVersion(service.getVersion().getVersion());
        }
        return tPO;
    }
}
