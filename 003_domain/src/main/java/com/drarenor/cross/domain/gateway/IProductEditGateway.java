package com.drarenor.cross.domain.gateway;

import com.drarenor.cross.domain.bo.entity.ProductEntity;

/**
 * IProductEditGateway
 */
public interface IProductEditGateway {

    /**
     * saveProduct
     * @param productEntity
     */
    void saveProduct(ProductEntity productEntity);

    /**
     * updateProduct
     * @param productEntity
     */
    ProductEntity updateProduct(ProductEntity productEntity);

    /**
     * deleteProduct
     * @param productEntity
     */
    void deleteProduct(ProductEntity productEntity);
}
