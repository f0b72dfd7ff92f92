/*
 * Mirrors product, tenant-to-EAI mapping, union EAI and union product rows from the database into
 * Redis-backed caches, and serves lookups from them. On startup, init schedules loadCache on a
 * background thread, which clears four namespaces and refills them. Products grouped by name go
 * through TwoLevelCacheService, so each node also keeps a local copy; the other three namespaces
 * are written straight to Redis through EspRedisService. The get methods read only the caches,
 * never the database, and return null when Redis is disabled or the key is absent. The add, update
 * and delete methods patch single entries, so the caches follow database changes without a full
 * reload.
 */
package com.drarenor.cross.infrastructure.cache.service;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.drarenor.cross.infrastructure.cache.CacheKeyEnum;
import com.drarenor.cross.infrastructure.database.entity.EaiTenantMappingPO;
import com.drarenor.cross.infrastructure.database.entity.ProductPO;
import com.drarenor.cross.infrastructure.database.entity.UnionEAIPO;
import com.drarenor.cross.infrastructure.database.entity.UnionProductPO;
import com.drarenor.cross.infrastructure.database.mapper.EaiTenantMappingMapper;
import com.drarenor.cross.infrastructure.database.mapper.ProductMapper;
import com.drarenor.cross.infrastructure.database.mapper.UnionEaiMapper;
import com.drarenor.cross.infrastructure.database.mapper.UnionProductMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

@Component
public class ProductInfoCacheService {
    private final static Log log = LogFactory.getLog(ProductInfoCacheService.class);
    private final EspRedisService espRedisService;
    private final TwoLevelCacheService twoLevelCacheService;
    private final ProductMapper productMapper;
    private final EaiTenantMappingMapper eaiTenantMappingMapper;
    private final UnionEaiMapper unionEaiMapper;
    private final UnionProductMapper unionProductMapper;

    public ProductInfoCacheService(EspRedisService espRedisService, TwoLevelCacheService twoLevelCacheService,
                                   ProductMapper productMapper,
                                   EaiTenantMappingMapper eaiTenantMappingMapper,
                                   UnionEaiMapper unionEaiMapper,
                                   UnionProductMapper unionProductMapper) {
        this.espRedisService = espRedisService;
        this.twoLevelCacheService = twoLevelCacheService;
        this.productMapper = productMapper;
        this.eaiTenantMappingMapper = eaiTenantMappingMapper;
        this.unionEaiMapper = unionEaiMapper;
        this.unionProductMapper = unionProductMapper;
    }

    @PostConstruct
    public void init() {
        // A single-thread scheduler runs loadCache at once and then every 30 seconds until one run
        // finishes without throwing; the shutdown inside the task then cancels further runs. A
        // failing load is therefore retried, startup is not blocked, and lookups made before the
        // first successful run find empty caches.
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
        executor.scheduleAtFixedRate(() -> {
            try {
                loadCache();
                executor.shutdown();
            } catch (Exception e) {
                // The exception is only logged, so the periodic schedule keeps going and the load
                // is tried again 30 seconds later.
                log.error(e.getMessage(), e);
            }
        }, 0, 30, TimeUnit.SECONDS);
    }

    /**
     * Full rebuild: each namespace is cleared before it is refilled, so keys deleted in the
     * database disappear from the cache. Between the clear and the refill, lookups return null.
     */
    public void loadCache() throws Exception{
        // With Redis disabled this returns normally and does nothing, which init counts as
        // success, so it stops retrying.
        if (!espRedisService.isEnable())
            return;
        // Only the product namespace is cleared through the two-level service, which also empties
        // this node's local cache and tells other nodes to empty theirs; the other three
        // namespaces live only in Redis.
        twoLevelCacheService.clearByNamespace(CacheKeyEnum.ESP_PRODUCT_INFO_NEW_V2);
        espRedisService.clearByNamespace(CacheKeyEnum.ESP_TENANT_EAI_MAPPING_NEW);
        espRedisService.clearByNamespace(CacheKeyEnum.ESP_UNION_EAI_INFO_NEW);
        espRedisService.clearByNamespace(CacheKeyEnum.ESP_UNION_PRODUCT_INFO_NEW);

        // 本地 product 信息镜像
        List<ProductPO> productPOList = productMapper.selectList2(true);
        if (CollectionUtils.isNotEmpty(productPOList)) {
            // Groups rows by name, keeping database order inside each group: rows A (name x), B
            // (name y), C (name x) become x->[A,C] and y->[B]. Each group is one cache entry,
            // which getProductsByName returns whole.
            Map<String, List<ProductPO>> productCacheMap= new HashMap<>();
            productPOList.forEach(productPO -> {
                String tName = productPO.getName();
                List<ProductPO> tProdList = productCacheMap.computeIfAbsent(tName, k -> new ArrayList<>());
                tProdList.add(productPO);
            });
            productCacheMap.forEach((name, productList) -> {
                twoLevelCacheService.putToL2Cache(CacheKeyEnum.ESP_PRODUCT_INFO_NEW_V2, name, productList);
            });
        }

        // 租户与Eai映射关系信息镜像
        List<EaiTenantMappingPO> eaiTenantMappingPOList = eaiTenantMappingMapper.selectList2();
        if (CollectionUtils.isNotEmpty(eaiTenantMappingPOList)) {
            // Several mapping rows for one tenant are collapsed to a single EAI uid by
            // toTenantUidMap before writing.
            toTenantUidMap(eaiTenantMappingPOList).forEach((tenantId, eaiUid) -> {
                espRedisService.put(CacheKeyEnum.ESP_TENANT_EAI_MAPPING_NEW, tenantId, eaiUid);
            });
        }

        // 联盟ESP信息与联盟产品信息镜像
        List<UnionEAIPO> unionEAIPOList = unionEaiMapper.selectList(Wrappers.<UnionEAIPO>lambdaQuery()
                .eq(UnionEAIPO::getIsvalid, true));
        if (CollectionUtils.isNotEmpty(unionEAIPOList)) {
            // Each valid EAI is stored under its uid for getUnionEai.
            unionEAIPOList.forEach(unionEAIPO -> espRedisService.put(CacheKeyEnum.ESP_UNION_EAI_INFO_NEW, unionEAIPO.getUid(), unionEAIPO));
            // Maps database id to uid, so union products, which reference their EAI by id, can be
            // grouped by EAI uid. Collectors.toMap throws IllegalStateException if two valid EAIs
            // share an id, which aborts the load and lets init retry.
            Map<Long, String> tEaiUidMap = unionEAIPOList.stream().collect(Collectors.toMap(UnionEAIPO::getId, UnionEAIPO::getUid));
            List<UnionProductPO> unionProductPOList = unionProductMapper.selectList(Wrappers.<UnionProductPO>lambdaQuery()
                    .eq(UnionProductPO::getIsvalid, true));
            if (CollectionUtils.isNotEmpty(unionProductPOList)) {
                Map<String, Map<String, UnionProductPO>> unionProductCacheMap = new HashMap<>();
                unionProductPOList.forEach(unionProductPO -> {
                    // A product whose eaiId is not among the valid EAIs gets a null uid and is
                    // grouped under a null key.
                    String tEaiUid = tEaiUidMap.get(unionProductPO.getEaiId());
                    String tProdUid = unionProductPO.getUid();
                    // Builds eaiUid -> (product uid -> product); a later row with the same product
                    // uid under the same EAI replaces the earlier one.
                    Map<String, UnionProductPO> tUnionProductPOMap = unionProductCacheMap.computeIfAbsent(tEaiUid, k -> new HashMap<>());
                    tUnionProductPOMap.put(tProdUid, unionProductPO);
                });
                unionProductCacheMap.forEach((eaiUid, unionProductMap) -> {
                    // One Redis entry per EAI holds its whole product map, which getUnionProduct
                    // reads and which addEaiInfo and deleteEaiInfo replace or drop as a unit.
                    espRedisService.put(CacheKeyEnum.ESP_UNION_PRODUCT_INFO_NEW, eaiUid, unionProductMap);
                });
            }
        }
    }

    /**
     * Returns the cached list for the name, loaded from Redis on a local miss. Returns null when
     * Redis is disabled or nothing is cached under the name.
     */
    public List<ProductPO> getProductsByName(String name) {
        if (espRedisService.isEnable()) {
            return twoLevelCacheService.getFromL2Cache(CacheKeyEnum.ESP_PRODUCT_INFO_NEW_V2, name);
        }

        return null;
    }

    public ProductPO getProductByUid(String name, String uid) {
        List<ProductPO> tProductList = getProductsByName(name);
        // The lambda needs an effectively final holder. Every match overwrites it, so when several
        // products share the uid the last one in the list is returned, and null when none match.
        AtomicReference<ProductPO> tResult = new AtomicReference<>();
        if (tProductList != null) {
            tProductList.forEach(productPO -> {
                if (uid.equals(productPO.getUid()))
                    tResult.set(productPO);
            });
        }
        return tResult.get();
    }

    /**
     * Returns null when the name has no products. Otherwise it returns a new list of the products
     * matching ip and apId, where a blank ip or apId is not used as a filter: both blank returns
     * every product of the name, and no match returns an empty list.
     */
    public List<ProductPO> getProductByIpId(String name, String ip, String apId) {
        List<ProductPO> tProductList = getProductsByName(name);
        List<ProductPO> tFilterProductList = null;
        if (CollectionUtils.isNotEmpty(tProductList)) {
            tFilterProductList = tProductList.stream().filter(productPO -> {
                if (StringUtils.isNotBlank(ip)) {
                    if (!ip.equals(productPO.getIpAddress()))
                        return false;
                }
                if (StringUtils.isNotBlank(apId)) {
                    if (!apId.equals(productPO.getApid()))
                        return false;
                }
                return true;
            }).collect(Collectors.toList());
        }

        return tFilterProductList;
    }

    public String getEaiUidByTenantId(String tenantId) {
        String tEaiUid = null;
        if (espRedisService.isEnable()) {
            tEaiUid = espRedisService.get(CacheKeyEnum.ESP_TENANT_EAI_MAPPING_NEW, tenantId);
        }
        return tEaiUid;
    }

    public UnionEAIPO getUnionEai(String eaiUid) {
        UnionEAIPO tEaiPO = null;
        if (espRedisService.isEnable()) {
            tEaiPO = espRedisService.get(CacheKeyEnum.ESP_UNION_EAI_INFO_NEW, eaiUid);
        }
        return tEaiPO;
    }

    /**
     * Looks up the EAI's product map, then the product by uid, and keeps it only if its name
     * equals prodName. For example, uid u1 cached with name "a" and asked for with prodName "b"
     * gives null.
     */
    public UnionProductPO getUnionProduct(String eaiUid, String prodUid, String prodName) {
        UnionProductPO tUnionProductPO = null;
        Map<String, UnionProductPO> tEaiProductPOMap = null;
        if (espRedisService.isEnable()) {
            tEaiProductPOMap = espRedisService.get(CacheKeyEnum.ESP_UNION_PRODUCT_INFO_NEW, eaiUid);
        }
        if (tEaiProductPOMap != null) {
            tUnionProductPO = tEaiProductPOMap.get(prodUid);
        }
        if (tUnionProductPO != null && !tUnionProductPO.getName().equals(prodName)) {
            tUnionProductPO = null;
        }
        return tUnionProductPO;
    }

    /**
     * Tenant mappings are removed first through deleteEaiTenants, which keeps mappings that point
     * at a different EAI; then the EAI entry and its product map are dropped.
     */
    public void deleteEaiInfo(String eaiUid, List<String> tenants) {
        deleteEaiTenants(eaiUid, tenants);
        if (espRedisService.isEnable()) {
            espRedisService.remove(CacheKeyEnum.ESP_UNION_EAI_INFO_NEW, eaiUid);
            espRedisService.remove(CacheKeyEnum.ESP_UNION_PRODUCT_INFO_NEW, eaiUid);
        }
    }

    /**
     * Replaces the EAI, its whole product map and the mapping of each listed tenant. With
     * duplicate product uids the first one is kept because of putIfAbsent. The map is built before
     * the enable check, so products must be non-null even with Redis disabled.
     */
    public void addEaiInfo(UnionEAIPO eai, List<String> tenants, List<UnionProductPO> products) {
        Map<String, UnionProductPO> productMap = new HashMap<>();
        products.forEach(productPO -> {
           productMap.putIfAbsent(productPO.getUid(), productPO);
        });

        if (espRedisService.isEnable()) {
            tenants.forEach(tenantId -> {
                espRedisService.put(CacheKeyEnum.ESP_TENANT_EAI_MAPPING_NEW, tenantId, eai.getUid());
            });
            espRedisService.put(CacheKeyEnum.ESP_UNION_EAI_INFO_NEW, eai.getUid(), eai);
            espRedisService.put(CacheKeyEnum.ESP_UNION_PRODUCT_INFO_NEW, eai.getUid(), productMap);
        }
    }

    /**
     * Updates only the EAI entry, leaving its tenant mappings and product map as they are.
     */
    public void addEaiInfo(UnionEAIPO eai) {
        if (espRedisService.isEnable()) {
            espRedisService.put(CacheKeyEnum.ESP_UNION_EAI_INFO_NEW, eai.getUid(), eai);
        }
    }

    /**
     * Remove-then-restore: each listed tenant's mapping is removed, and it is put back if it named
     * another EAI, so only mappings to eaiUid are dropped. Example: with t1->B and t2->A, deleting
     * for A leaves t1->B and removes t2; a tenant with no mapping stays unmapped.
     */
    public void deleteEaiTenants(String eaiUid, List<String> tenants) {
        if (espRedisService.isEnable()) {
            tenants.forEach(tenantId -> {
                String val = espRedisService.remove(CacheKeyEnum.ESP_TENANT_EAI_MAPPING_NEW, tenantId);
                if (val!=null && !val.equals(eaiUid)) {
                    espRedisService.put(CacheKeyEnum.ESP_TENANT_EAI_MAPPING_NEW, tenantId, val);
                }
            });
        }
    }

    /**
     * Reads the name group, drops any entry with the same id, appends the new row and writes the
     * group back, which also updates Redis and invalidates the group on other nodes. updateProduct
     * follows the same steps, so calling either of them twice with one id leaves a single entry.
     */
    public void addProduct(ProductPO productPO) {
        if (espRedisService.isEnable()) {
            List<ProductPO> prods = twoLevelCacheService.getFromL2Cache(CacheKeyEnum.ESP_PRODUCT_INFO_NEW_V2, productPO.getName());
            if (null == prods) {
                prods = new ArrayList<>();
            } else {
                deleteProductInList(prods, productPO);
            }
            prods.add(productPO);
            twoLevelCacheService.putToL2Cache(CacheKeyEnum.ESP_PRODUCT_INFO_NEW_V2, productPO.getName(), prods);
        }
    }

    public void updateProduct(ProductPO productPO) {
        if (espRedisService.isEnable()) {
            List<ProductPO> prods = twoLevelCacheService.getFromL2Cache(CacheKeyEnum.ESP_PRODUCT_INFO_NEW_V2, productPO.getName());
            if (null == prods) {
                prods = new ArrayList<>();
            } else {
                deleteProductInList(prods, productPO);
            }
            prods.add(productPO);
            twoLevelCacheService.putToL2Cache(CacheKeyEnum.ESP_PRODUCT_INFO_NEW_V2, productPO.getName(), prods);
        }
    }

    public void deleteProduct(ProductPO productPO) {
        if (espRedisService.isEnable()) {
            List<ProductPO> tProdList = twoLevelCacheService.getFromL2Cache(CacheKeyEnum.ESP_PRODUCT_INFO_NEW_V2, productPO.getName());
            if (null == tProdList)
                return;
            // The group is written back only when a row with the same id was found; a missing
            // group or id is a no-op.
            int c = deleteProductInList(tProdList, productPO);
            if (c > 0) {
                twoLevelCacheService.putToL2Cache(CacheKeyEnum.ESP_PRODUCT_INFO_NEW_V2, productPO.getName(), tProdList);
            }
        }
    }

    /**
     * Removes the first element whose id equals deletedProd's id and returns 1, or returns 0 when
     * none matches or the list is empty. The list is changed in place, and the callers then write
     * it back.
     */
    private int deleteProductInList(List<ProductPO> products, ProductPO deletedProd) {
        if (CollectionUtils.isEmpty(products))
            return 0;
        for ( int i = 0; i< products.size(); i++) {
            if (deletedProd.getId().equals(products.get(i).getId())) {
                products.remove(i);
                return 1;
            }
        }

        return 0;
    }

    /**
     * 后面添加的加进去，覆盖老的。
     * 某租户有多个租户对应关系时，以最新的时间为准。
     * @param tenantMappingPOList
     * @return
     */
    private Map<String, String> toTenantUidMap(List<EaiTenantMappingPO> tenantMappingPOList) {
        if(CollectionUtils.isEmpty(tenantMappingPOList))
            return new HashMap<>();

        Map<String, String> map = new HashMap<>();
        Map<String, EaiTenantMappingPO> poMap = new HashMap<>();

        tenantMappingPOList.forEach(one -> {
            if (map.containsKey(one.getTenantId())) {
                // 新的把老的覆盖掉
                EaiTenantMappingPO last = poMap.get(one.getTenantId());
                // A later row replaces the kept one only when both build times are non-null and
                // strictly later: t1 at 100 with A, then t1 at 200 with B, gives B. An equal or
                // missing time keeps the earlier-listed row, so list order decides ties.
                if (null != last && null!=last.getBuildTime() && null!=one.getBuildTime() && last.getBuildTime().getTime()< one.getBuildTime().getTime()) {
                    map.put(one.getTenantId(), one.getEaiUid());
                    poMap.put(one.getTenantId(), one);
                }
            } else {
                // 存入新的就好
                map.put(one.getTenantId(), one.getEaiUid());
                poMap.put(one.getTenantId(), one);
            }
        });

        return map;
    }
}
