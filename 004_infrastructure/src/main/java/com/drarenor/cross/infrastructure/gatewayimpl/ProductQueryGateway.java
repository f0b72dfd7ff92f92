package com.drarenor.cross.infrastructure.gatewayimpl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.gateway.IProductQueryGateWay;
import com.drarenor.cross.infrastructure.cache.service.ProductInfoCacheService;
import com.drarenor.cross.infrastructure.convertor.ProductConvertor;
import com.drarenor.cross.infrastructure.database.entity.ProductPO;
import com.drarenor.cross.infrastructure.database.entity.UnionProductPO;
import com.drarenor.cross.infrastructure.database.mapper.ProductMapper;
import com.drarenor.cross.infrastructure.database.mapper.UnionProductMapper;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

/**
 * Reads products (AGILE, table product) and union products (STANDARD, table union_product) from
 * the database, and products and union products from ProductInfoCacheService. Rows with isvalid
 * false are left out unless a method says otherwise. A blank apId or ip means that filter is not
 * applied, as in ProductInfoCacheService.getProductByIpId.
 */
@Component
public class ProductQueryGateway implements IProductQueryGateWay {

    private static final Log log = LogFactory.getLog(ProductQueryGateway.class);

    private final ProductMapper productMapper;

    private final UnionProductMapper unionProductMapper;

    private final ProductInfoCacheService productInfoCacheService;

    public ProductQueryGateway(ProductMapper productMapper, UnionProductMapper unionProductMapper,
                               ProductInfoCacheService productInfoCacheService) {
        this.productMapper = productMapper;
        this.unionProductMapper = unionProductMapper;
        this.productInfoCacheService = productInfoCacheService;
    }

    @Override
    public List<ProductEntity> queryProductByUid(String uid) {
        return toEntities(productMapper.selectList(validProducts().eq(ProductPO::getUid, uid)));
    }

    /**
     * Null when there is no row with the id or the row is invalid.
     */
    @Override
    public ProductEntity queryProductById(Long id) {
        ProductPO po = productMapper.selectById(id);
        // BooleanUtils.isTrue makes a null isvalid count as invalid.
        return null != po && BooleanUtils.isTrue(po.getIsvalid()) ? ProductConvertor.convertToEntity(po) : null;
    }

    /**
     * Null when there is no row with the id or the row is invalid.
     */
    @Override
    public ProductEntity queryUnionProductById(Long id) {
        UnionProductPO po = unionProductMapper.selectById(id);
        return null != po && BooleanUtils.isTrue(po.getIsvalid()) ? ProductConvertor.convertToEntity(po) : null;
    }

    @Override
    public List<ProductEntity> queryProductByApIdAndIpAndName(String apId, String ip, String prodName, boolean showInvalid) {
        // Starts from all rows, not validProducts(), so showInvalid true also returns rows with
        // isvalid false.
        return toEntities(productMapper.selectList(Wrappers.<ProductPO>lambdaQuery()
                .eq(ProductPO::getName, prodName)
                .eq(StringUtils.isNotBlank(apId), ProductPO::getApid, apId)
                .eq(StringUtils.isNotBlank(ip), ProductPO::getIpAddress, ip)
                .eq(!showInvalid, ProductPO::getIsvalid, true)));
    }

    @Override
    public List<ProductEntity> queryUnionProductByUid(String uid) {
        return toUnionEntities(unionProductMapper.selectList(validUnionProducts().eq(UnionProductPO::getUid, uid)));
    }

    @Override
    public List<ProductEntity> queryUnionProductByApIdAndIpAndName(String apId, String ip, String prodName) {
        return toUnionEntities(unionProductMapper.selectList(validUnionProducts()
                .eq(UnionProductPO::getName, prodName)
                .eq(StringUtils.isNotBlank(apId), UnionProductPO::getApid, apId)
                .eq(StringUtils.isNotBlank(ip), UnionProductPO::getIpAddress, ip)));
    }

    @Override
    public List<ProductEntity> queryNotClientOnlyProductByName(String name) {
        return toEntities(productMapper.selectList(notClientOnly(validProducts().eq(ProductPO::getName, name))));
    }

    @Override
    public List<ProductEntity> queryAllNotClientOnlyProduct() {
        return toEntities(productMapper.selectList(notClientOnly(validProducts())));
    }

    /**
     * A client-only product is found by name and uid. Otherwise the product is the only one
     * that is not client-only among those with the name, apId and ip (blank apId or ip not
     * filtered). Null when Redis is disabled, when nothing matches or when several match.
     */
    @Override
    public ProductEntity findProductInCache(String apId, String ipv4, String name, String puid) {
        // No lookup without a name, since the cache lists products under their name.
        if (StringUtils.isBlank(name)) {
            return null;
        }
        // The uid lookup comes first; when it finds nothing, the apId and ip match is tried.
        if (StringUtils.isNotBlank(puid)) {
            ProductPO po = productInfoCacheService.getProductByUid(name, puid);
            if (null != po) {
                return ProductConvertor.convertToEntity(po);
            }
        }
        List<ProductPO> pos = productInfoCacheService.getProductByIpId(name, ipv4, apId);
        // A null list (Redis disabled) gives null; an empty list also ends in null through
        // onlyNotClientOnly.
        return null == pos ? null : onlyNotClientOnly(toEntities(pos), name);
    }

    /**
     * The same lookup as findProductInCache, against the valid rows of the product table.
     */
    @Override
    public ProductEntity findProductInDB(String apId, String ipv4, String name, String puid) {
        if (StringUtils.isBlank(name)) {
            return null;
        }
        if (StringUtils.isNotBlank(puid)) {
            // This match does not look at clientOnly, and when several rows share name and uid the
            // first row returned is used.
            List<ProductPO> pos = productMapper.selectList(validProducts()
                    .eq(ProductPO::getName, name)
                    .eq(ProductPO::getUid, puid));
            if (!pos.isEmpty()) {
                return ProductConvertor.convertToEntity(pos.get(0));
            }
        }
        // showInvalid false keeps this to valid rows, like the uid branch above.
        return onlyNotClientOnly(queryProductByApIdAndIpAndName(apId, ipv4, name, false), name);
    }

    /**
     * Adds or replaces the product (by id) in the cache list of its name; an entity without id is
     * not cached, since the cache matches products by id.
     */
    @Override
    public void saveProductCache(ProductEntity productEntity) {
        if (null == productEntity || null == productEntity.getId()) {
            log.warn("Product without id is not cached");
            return;
        }
        ProductPO po = ProductConvertor.convertToPO(productEntity);
        // Marked valid whatever the entity holds, so the product is cached as a live one.
        po.setIsvalid(true);
        productInfoCacheService.addProduct(po);
    }

    /**
     * The union product cache is kept per EAI uid and product uid, so the three values are used as
     * EAI uid, product uid and product name. Null when any is blank or nothing is cached.
     */
    @Override
    public ProductEntity findUnionProductInCache(String apIdValue, String ipv4Value, String productNameValue) {
        if (StringUtils.isAnyBlank(apIdValue, ipv4Value, productNameValue)) {
            return null;
        }
        return ProductConvertor.convertToEntity(productInfoCacheService.getUnionProduct(apIdValue, ipv4Value, productNameValue));
    }

    /**
     * The product cache is keyed by product name and holds no index by uid, so it cannot answer
     * this lookup: always null, as for a disabled cache; callers use findProductInDB.
     */
    @Override
    public List<ProductEntity> findProductInCache(String puid) {
        return null;
    }

    @Override
    public List<ProductEntity> findProductInDB(String puid) {
        return queryProductByUid(puid);
    }

    @Override
    public boolean existsUid(String puid) {
        // A blank uid answers false without a query.
        return StringUtils.isNotBlank(puid) && productMapper.exists(validProducts().eq(ProductPO::getUid, puid));
    }

    @Override
    public List<ProductEntity> queryAllProduct() {
        // No isvalid condition is added here, unlike the other queries of this class.
        return toEntities(productMapper.selectList2(true));
    }

    /**
     * Valid products whose fields equal every non-null identifying field of the condition (id,
     * uid, name, apid, version, ipAddress, clientOnly, appId); a null condition gives all.
     */
    @Override
    public List<ProductEntity> queryProductByCondition(ProductEntity condition) {
        LambdaQueryWrapper<ProductPO> wrapper = validProducts();
        if (null != condition) {
            // A clientOnly of false in the condition matches only rows whose client_only is false,
            // not null ones, unlike notClientOnly.
            wrapper.eq(null != condition.getId(), ProductPO::getId, condition.getId())
                    .eq(null != condition.getUid(), ProductPO::getUid, condition.getUid())
                    .eq(null != condition.getName(), ProductPO::getName, condition.getName())
                    .eq(null != condition.getApid(), ProductPO::getApid, condition.getApid())
                    .eq(null != condition.getVersion(), ProductPO::getVersion, condition.getVersion())
                    .eq(null != condition.getIpAddress(), ProductPO::getIpAddress, condition.getIpAddress())
                    .eq(null != condition.getClientOnly(), ProductPO::getClientOnly, condition.getClientOnly())
                    .eq(null != condition.getAppId(), ProductPO::getAppId, condition.getAppId());
        }
        return toEntities(productMapper.selectList(wrapper));
    }

    /**
     * Valid union products; only the one with the id when productId is not null.
     */
    @Override
    public List<ProductEntity> queryUnionProduct(Long productId) {
        return toUnionEntities(unionProductMapper.selectList(validUnionProducts()
                .eq(null != productId, UnionProductPO::getId, productId)));
    }

    private static LambdaQueryWrapper<ProductPO> validProducts() {
        // A new wrapper on every call, since a wrapper is changed by each condition added to it.
        return Wrappers.<ProductPO>lambdaQuery().eq(ProductPO::getIsvalid, true);
    }

    private static LambdaQueryWrapper<UnionProductPO> validUnionProducts() {
        return Wrappers.<UnionProductPO>lambdaQuery().eq(UnionProductPO::getIsvalid, true);
    }

    /**
     * A null client_only counts as not client-only.
     */
    private static LambdaQueryWrapper<ProductPO> notClientOnly(LambdaQueryWrapper<ProductPO> wrapper) {
        // The or sits inside and(...), so it is parenthesised: isvalid = true AND (client_only =
        // false OR client_only IS NULL), and does not loosen the earlier conditions.
        return wrapper.and(w -> w.eq(ProductPO::getClientOnly, false).or().isNull(ProductPO::getClientOnly));
    }

    /**
     * The only product that is not client-only, or null when there is none or several.
     */
    private static ProductEntity onlyNotClientOnly(List<ProductEntity> products, String name) {
        // A null clientOnly counts as not client-only, as in notClientOnly.
        List<ProductEntity> found = products.stream()
                .filter(one -> !BooleanUtils.isTrue(one.getClientOnly()))
                .collect(Collectors.toList());
        // Several matches are logged and give null rather than the first one.
        if (found.size() > 1) {
            log.warn("Several products match, name=" + name);
        }
        // For example clientOnly values [true, false] give the second product; [false, null] give
        // null.
        return found.size() == 1 ? found.get(0) : null;
    }

    private static List<ProductEntity> toEntities(List<ProductPO> pos) {
        return pos.stream().map(ProductConvertor::convertToEntity).collect(Collectors.toList());
    }

    private static List<ProductEntity> toUnionEntities(List<UnionProductPO> pos) {
        return pos.stream().map(ProductConvertor::convertToEntity).collect(Collectors.toList());
    }
}
