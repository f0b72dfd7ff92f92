package com.drarenor.cross.domain.gateway;

import com.drarenor.cross.domain.bo.ProductBO;
import com.drarenor.cross.domain.bo.entity.EaiEntity;

/**
 * ISyncMdcGateway
 */
public interface ISyncMdcGateway {

    /**
     * syncAllProduct
     */
    void syncAllProduct();

    /**
     * syncEai
     * @param eai
     * @param isEnable
     */
    void syncEai(EaiEntity eai, boolean isEnable);

    /**
     * addProduct
     * @param product
     */
    void addProduct(ProductBO product);

    /**
     * addFailFlag
     */
    void addFailFlag();
}
