package com.drarenor.cross.app.convertor;

import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.bo.entity.ServiceEntity;
import com.drarenor.cross.domain.bo.entity.ServiceVersionEntity;

import org.apache.commons.lang3.StringUtils;

/**
 * Turns a registered service name, ServiceName[;Version][;ServiceDesc], into a ServiceEntity.
 */
public class ServiceBOConvertor {

    /**
     * An empty or missing version leaves the service with no version entity; an empty or missing
     * description leaves it null.
     */
    public static ServiceEntity convertToServiceBO(ProductEntity product, String name) {
        // The -1 limit keeps trailing empty parts: "S1;;" splits into three parts, not one. A null
        // name fails here.
        String[] tParts = name.split(";", -1);
        ServiceEntity srvBO = new ServiceEntity();
        srvBO.setProductId(product.getId());
        // The name part is used as given, without trimming.
        srvBO.setServiceName(tParts[0]);
        if (tParts.length > 1 && StringUtils.isNotEmpty(tParts[1])) {
            srvBO.setVersion(new ServiceVersionEntity(tParts[1]));
        }
        if (tParts.length > 2 && StringUtils.isNotEmpty(tParts[2])) {
            srvBO.setServiceDescription(tParts[2]);
        }
        return srvBO;
    }
}
