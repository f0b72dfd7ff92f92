package com.drarenor.cross.domain.gateway;

import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.bo.entity.ServiceEntity;

/**
 * IServiceEditGateway
 */
public interface IServiceEditGateway {

    /**
     * saveOrUpdateSrv
     * @param productEntity
     * @param serviceEntity
     */
    void saveOrUpdateSrv(ProductEntity productEntity, ServiceEntity serviceEntity);

    /**
     * deleteSrv
     * @param productEntity
     * @param serviceEntity
     */
    void deleteSrv(ProductEntity productEntity, ServiceEntity serviceEntity);

    /**
     * deleteSrvByProduct
     * @param productEntity
     */
    void deleteSrvByProduct(ProductEntity productEntity);
}
