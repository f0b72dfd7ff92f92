package com.drarenor.cross.infrastructure.gatewayimpl;

import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.gateway.IProductEditGateway;
import com.drarenor.cross.infrastructure.cache.service.ProductInfoCacheService;
import com.drarenor.cross.infrastructure.convertor.ProductConvertor;
import com.drarenor.cross.infrastructure.database.entity.ProductPO;
import com.drarenor.cross.infrastructure.database.mapper.ProductMapper;

import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.BooleanUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Writes rows of the product table (AGILE products) and keeps ProductInfoCacheService in step.
 * As in EaiGateway, the cache is written inside the transaction, so a rollback leaves it holding
 * the change.
 */
@Component
public class ProductEditGateway implements IProductEditGateway {

    private final ProductMapper productMapper;

    private final ProductInfoCacheService productInfoCacheService;

    public ProductEditGateway(ProductMapper productMapper, ProductInfoCacheService productInfoCacheService) {
        this.productMapper = productMapper;
        this.productInfoCacheService = productInfoCacheService;
    }

    /**
     * Inserts the product as valid and sets the generated id on the entity.
     */
    @Override
    @Transactional(value = "espTransactionManager")
    public void saveProduct(ProductEntity productEntity) {
        ProductPO po = ProductConvertor.convertToPO(productEntity);
        // One timestamp for both columns, so a new row has buildTime equal to lastUpdateTime.
        Date now = new Date();
        po.setIsvalid(true);
        po.setBuildTime(now);
        po.setLastUpdateTime(now);
        productMapper.insert(po);
        // Copies the id the insert set on the PO back to the caller's entity.
        productEntity.setId(po.getId());
        // Cached after the insert, so the cached row carries its id, which the cache matches
        // products by.
        productInfoCacheService.addProduct(po);
    }

    /**
     * Updates the row with the entity's id; null fields keep their column values. Returns the row
     * as stored afterwards, or null when there is no row with the id.
     */
    @Override
    @Transactional(value = "espTransactionManager")
    public ProductEntity updateProduct(ProductEntity productEntity) {
        // Read before the update, since the old name is needed to drop the product from its old
        // cache list.
        ProductPO old = productMapper.selectById(productEntity.getId());
        if (null == old) {
            return null;
        }
        ProductPO po = ProductConvertor.convertToPO(productEntity);
        po.setLastUpdateTime(new Date());
        productMapper.updateById(po);

        // Read back after the update because null fields in the entity keep their column values;
        // the cache and the caller get the full stored row.
        ProductPO updated = productMapper.selectById(productEntity.getId());
        // The cache lists products under their name, so a renamed product leaves its old list.
        if (!Objects.equals(old.getName(), updated.getName())) {
            productInfoCacheService.deleteProduct(old);
        }
        // An update that leaves the product invalid removes it from the cache instead of storing
        // it; a null isvalid counts as invalid.
        if (BooleanUtils.isTrue(updated.getIsvalid())) {
            productInfoCacheService.updateProduct(updated);
        } else {
            productInfoCacheService.deleteProduct(updated);
        }
        return ProductConvertor.convertToEntity(updated);
    }

    /**
     * Marks the row with the entity's id invalid (the row and its services stay in the database)
     * and removes it from the cache. Does nothing when there is no row with the id.
     */
    @Override
    @Transactional(value = "espTransactionManager")
    public void deleteProduct(ProductEntity productEntity) {
        ProductPO old = productMapper.selectById(productEntity.getId());
        if (null == old) {
            return;
        }
        ProductPO po = new ProductPO();
        po.setId(old.getId());
        po.setIsvalid(false);
        po.setLastUpdateTime(new Date());
        // Set explicitly, since its default false would otherwise be written too.
        po.setClientOnly(null);
        productMapper.updateById(po);
        // The old row is passed, since its name is what finds the product's cache list.
        productInfoCacheService.deleteProduct(old);
    }
}
