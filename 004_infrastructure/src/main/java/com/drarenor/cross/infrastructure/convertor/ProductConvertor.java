package com.drarenor.cross.infrastructure.convertor;

import com.drarenor.cross.domain.bo.ProductBO;
import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.common.ProductType;
import com.drarenor.cross.infrastructure.database.entity.ProductPO;
import com.drarenor.cross.infrastructure.database.entity.UnionProductPO;

/**
 * <pre>
 * 产品 Convertor
 * </pre>
 * Union products registered under an EAI are STANDARD products.
 */
public class ProductConvertor {

    /**
     * 轉換為 ProductBO, 产品为 STANDARD 且不带服务
     *
     * @param po 联盟产品 PO
     * @return ProductBO, po 為 null 時回傳 null
     */
    public static ProductBO convertToBO(UnionProductPO po) {
        if (null == po) {
            return null;
        }
        // The type is fixed at construction. FullAsyncRequestConvertor uses it to store a STANDARD
        // provider as a union product.
        ProductEntity tProduct = new ProductEntity(ProductType.STANDARD);
        tProduct.setId(po.getId());
        tProduct.setUid(po.getUid());
        tProduct.setName(po.getName());
        tProduct.setApid(po.getApid());
        tProduct.setTimezone(po.getTimezone());
        tProduct.setVersion(po.getVersion());
        tProduct.setIpAddress(po.getIpAddress());
        tProduct.setRestUrl(po.getRestUrl());
        tProduct.setRetryTimes(po.getRetryTimes());
        tProduct.setRetryInterval(po.getRetryInterval());
        tProduct.setConcurrence(po.getConcurrence());
        tProduct.setClientOnly(po.getClientOnly());
        tProduct.setIsDefault(po.getIsdefault());
        // No services are attached. Callers that need them must add them.
        return new ProductBO(tProduct, null);
    }

    /**
     * 轉換為 UnionProductPO; eaiId, isvalid and buildTime are left for the caller to set.
     *
     * @param product 产品 entity
     * @return UnionProductPO, product 為 null 時回傳 null
     */
    public static UnionProductPO convertToUnionProductPO(ProductEntity product) {
        if (null == product) {
            return null;
        }
        // UnionProductPO has no appId or settingEocFlag, so these are dropped here, and converting
        // back gives null for both.
        UnionProductPO tPO = new UnionProductPO();
        tPO.setId(product.getId());
        tPO.setUid(product.getUid());
        tPO.setName(product.getName());
        tPO.setApid(product.getApid());
        tPO.setTimezone(product.getTimezone());
        tPO.setVersion(product.getVersion());
        tPO.setIpAddress(product.getIpAddress());
        tPO.setRestUrl(product.getRestUrl());
        tPO.setRetryTimes(product.getRetryTimes());
        tPO.setRetryInterval(product.getRetryInterval());
        tPO.setConcurrence(product.getConcurrence());
        tPO.setClientOnly(product.getClientOnly());
        tPO.setIsdefault(product.getIsDefault());
        return tPO;
    }

    /**
     * 轉換為 ProductEntity, 联盟产品为 STANDARD
     *
     * @param po 联盟产品 PO
     * @return ProductEntity, po 為 null 時回傳 null
     */
    public static ProductEntity convertToEntity(UnionProductPO po) {
        // This delegates, so both union paths build the product the same way and mark it STANDARD.
        ProductBO tProductBO = convertToBO(po);
        return null == tProductBO ? null : tProductBO.getProduct();
    }

    /**
     * 轉換為 ProductEntity, 产品为 AGILE
     *
     * @param po 产品 PO
     * @return ProductEntity, po 為 null 時回傳 null
     */
    public static ProductEntity convertToEntity(ProductPO po) {
        if (null == po) {
            return null;
        }
        // AGILE products are stored by FullAsyncRequestConvertor as srvProdId, not as union
        // product columns.
        ProductEntity tProduct = new ProductEntity(ProductType.AGILE);
        tProduct.setId(po.getId());
        tProduct.setUid(po.getUid());
        tProduct.setName(po.getName());
        tProduct.setApid(po.getApid());
        tProduct.setTimezone(po.getTimezone());
        tProduct.setVersion(po.getVersion());
        tProduct.setIpAddress(po.getIpAddress());
        tProduct.setRestUrl(po.getRestUrl());
        tProduct.setRetryTimes(po.getRetryTimes());
        tProduct.setRetryInterval(po.getRetryInterval());
        tProduct.setConcurrence(po.getConcurrence());
        tProduct.setClientOnly(po.getClientOnly());
        tProduct.setIsDefault(po.getIsdefault());
        // appId and settingEocFlag exist only for products of the product table.
        tProduct.setAppId(po.getAppId());
        tProduct.setSettingEocFlag(po.getSettingEocFlag());
        return tProduct;
    }

    /**
     * 轉換為 ProductPO; isvalid, buildTime and lastUpdateTime are left for the caller to set.
     * clientOnly is copied even when null, so an updateById leaves the column as it is instead of
     * writing the PO's default false.
     *
     * @param product 产品 entity
     * @return ProductPO, product 為 null 時回傳 null
     */
    public static ProductPO convertToPO(ProductEntity product) {
        if (null == product) {
            return null;
        }
        ProductPO tPO = new ProductPO();
        tPO.setId(product.getId());
        tPO.setUid(product.getUid());
        tPO.setName(product.getName());
        tPO.setApid(product.getApid());
        tPO.setTimezone(product.getTimezone());
        tPO.setVersion(product.getVersion());
        tPO.setIpAddress(product.getIpAddress());
        tPO.setRestUrl(product.getRestUrl());
        tPO.setRetryTimes(product.getRetryTimes());
        tPO.setRetryInterval(product.getRetryInterval());
        tPO.setConcurrence(product.getConcurrence());
        tPO.setClientOnly(product.getClientOnly());
        tPO.setIsdefault(product.getIsDefault());
        tPO.setAppId(product.getAppId());
        tPO.setSettingEocFlag(product.getSettingEocFlag());
        return tPO;
    }
}
