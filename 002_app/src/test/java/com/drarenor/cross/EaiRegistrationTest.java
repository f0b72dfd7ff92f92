/*
 * Registers, updates and deletes one EAI through EaiGateway, each time building the EaiBO from an
 * EaiRegisterRequest with EaiBOConvertor. After each step it checks that the tenant mapping, union
 * product and union service tables agree with the cache lookups. The single test walks the steps
 * in order because update and delete need the id that addEai set and the rows it wrote.
 */
package com.drarenor.cross;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarenor.cross.app.convertor.EaiBOConvertor;
import com.drarenor.cross.app.dto.EaiDTO;
import com.drarenor.cross.app.dto.EaiProdDTO;
import com.drarenor.cross.app.dto.request.EaiRegisterRequest;
import com.drarenor.cross.domain.bo.EaiBO;
import com.drarenor.cross.infrastructure.cache.CacheKeyEnum;
import com.drarenor.cross.infrastructure.cache.service.EspRedisService;
import com.drarenor.cross.infrastructure.cache.service.ProductInfoCacheService;
import com.drarenor.cross.infrastructure.database.entity.EaiTenantMappingPO;
import com.drarenor.cross.infrastructure.database.entity.UnionProductPO;
import com.drarenor.cross.infrastructure.database.entity.UnionServicePO;
import com.drarenor.cross.infrastructure.database.mapper.EaiTenantMappingMapper;
import com.drarenor.cross.infrastructure.database.mapper.UnionProductMapper;
import com.drarenor.cross.infrastructure.database.mapper.UnionServiceMapper;
import com.drarenor.cross.infrastructure.gatewayimpl.EaiGateway;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * EaiGateway fed by EaiBOConvertor: rows and Redis caches after addEai, updateEai and deleteEai, and the
 * queries in between.
 */
class EaiRegistrationTest extends ServiceTestBase {

    /**
     * Suffix on every uid, tenant and product name, so the mapper queries only see rows of this
     * run.
     */
    private final String run = UUID.randomUUID().toString().substring(0, 8);

    @Autowired
    private EaiGateway eaiGateway;
    @Autowired
    private EaiTenantMappingMapper tenantMapper;
    @Autowired
    private UnionProductMapper productMapper;
    @Autowired
    private UnionServiceMapper serviceMapper;
    @Autowired
    private ProductInfoCacheService productCache;
    @Autowired
    private EspRedisService redis;

    /**
     * The owning tenant is always own-run and every service gets version 1.0. The product uid is
     * the name plus -uid, which the later cache lookups rebuild as their key.
     */
    private EaiBO request(String uid, List<String> tenants, String prod, String... services) {
        EaiDTO tEai = new EaiDTO();
        tEai.setUid(uid);
        tEai.setTenant_id("own-" + run);
        tEai.setIp("127.0.0.1");
        tEai.setGateway_id("gw-" + run);
        tEai.setRemark("cross_" + run);
        EaiProdDTO tProd = new EaiProdDTO();
        tProd.setUid(prod + "-uid");
        tProd.setName(prod);
        tProd.setId(prod + "-ap");
        tProd.setServices(Arrays.stream(services).map(s -> {
            EaiProdDTO.Srv tSrv = new EaiProdDTO.Srv();
            tSrv.setName(s);
            tSrv.setVersion("1.0");
            return tSrv;
        }).collect(Collectors.toList()));
        EaiRegisterRequest tRequest = new EaiRegisterRequest();
        tRequest.setEai(tEai);
        tRequest.setTenant(tenants);
        tRequest.setProd(Arrays.asList(tProd));
        return EaiBOConvertor.convertToBO(tRequest);
    }

    private Set<String> tenantRows(String uid) {
        // Tenant ids of the uid's mapping rows as a set, so a duplicate row would not change the
        // result.
        return tenantMapper.selectList(Wrappers.<EaiTenantMappingPO>lambdaQuery().eq(EaiTenantMappingPO::getEaiUid, uid))
                .stream().map(EaiTenantMappingPO::getTenantId).collect(Collectors.toSet());
    }

    private List<UnionProductPO> productRows(Long eaiId) {
        return productMapper.selectList(Wrappers.<UnionProductPO>lambdaQuery().eq(UnionProductPO::getEaiId, eaiId));
    }

    private Set<String> serviceRows(Long productId) {
        return serviceMapper.selectList(Wrappers.<UnionServicePO>lambdaQuery().eq(UnionServicePO::getUnionProductId, productId))
                .stream().map(UnionServicePO::getName).collect(Collectors.toSet());
    }

    private Map<String, UnionServicePO> serviceCache(String uid, String prodUid) {
        // The key joins the EAI uid and the product uid with a colon. The value maps service names
        // to their rows, and the test expects null once the key is gone.
        return redis.get(CacheKeyEnum.ESP_UNION_SERVICE_INFO_NEW, uid + ":" + prodUid);
    }

    @Test
    void addUpdateAndDeleteKeepRowsAndCachesInStep() {
        String tUid = "eai-" + run, tOwn = "own-" + run, tKept = "kept-" + run, tDropped = "dropped-" + run;
        String tP1 = "p1-" + run, tP2 = "p2-" + run;
        // The input repeats the owner in the tenant list and s.a in the services. The checks
        // compare sets, so they show which ids are present, not how many times.
        EaiBO tAdded = request(tUid, Arrays.asList(tKept, tDropped, tOwn), tP1, "s.a", "s.b", "s.a");
        eaiGateway.addEai(tAdded);
        // addEai sets the generated id on the BO it was given, and later steps read it from there.
        Long tId = tAdded.getEai().getId();

        assertEquals(tUid, eaiGateway.queryEai(tId).getUid());
        assertEquals(tId, eaiGateway.queryEai(tUid).getId());
        assertEquals(new HashSet<>(Arrays.asList(tOwn, tKept, tDropped)), tenantRows(tUid));
        List<UnionProductPO> tProducts = productRows(tId);
        assertEquals(Arrays.asList(tP1), tProducts.stream().map(UnionProductPO::getName).collect(Collectors.toList()));
        assertEquals(new HashSet<>(Arrays.asList("s.a", "s.b")), serviceRows(tProducts.get(0).getId()));
        assertEquals(tP1, eaiGateway.queryEaiWithUnionProductByTenantId(tKept).getProducts().get(0).getProduct().getName());
        assertEquals(tUid, eaiGateway.getEaiByTenantId(tDropped).getUid());
        // Looking up the owner's tenant while excluding another uid finds its mapping; excluding
        // the EAI's own uid gives null rather than an empty list.
        assertEquals(tOwn, eaiGateway.queryOtherEaiTenantByTenantIds(Arrays.asList(tOwn), "another-eai").get(0).getTenantId());
        assertNull(eaiGateway.queryOtherEaiTenantByTenantIds(Arrays.asList(tOwn), tUid));

        // Right after addEai the cache lookups must resolve the same EAI and product as the
        // tables.
        assertEquals(tUid, eaiGateway.getEaiInCacheByTenantId(tDropped).getUid());
        assertEquals(tId, eaiGateway.getEaiInCache(tUid).getId());
        assertEquals(tProducts.get(0).getId(), productCache.getUnionProduct(tUid, tP1 + "-uid", tP1).getId());
        assertEquals(new HashSet<>(Arrays.asList("s.a", "s.b")), serviceCache(tUid, tP1 + "-uid").keySet());

        EaiBO tUpdated = request(tUid, Arrays.asList(tKept), tP2, "s.c");
        // The freshly converted BO gets the stored id so updateEai changes the existing EAI rather
        // than adding one.
        tUpdated.getEai().setId(tId);
        eaiGateway.updateEai(tUpdated);
        // The owner stays although the new tenant list omits it, tDropped's row is gone, and the
        // single product is now p2.
        assertEquals(new HashSet<>(Arrays.asList(tOwn, tKept)), tenantRows(tUid));
        assertEquals(tP2, productRows(tId).get(0).getName());
        assertEquals(1, productRows(tId).size());
        // The caches follow the update: tDropped no longer resolves to the uid, p1's product entry
        // is gone, and p2's service entry holds only s.c.
        assertNull(productCache.getEaiUidByTenantId(tDropped));
        assertEquals(tUid, productCache.getEaiUidByTenantId(tKept));
        assertNull(productCache.getUnionProduct(tUid, tP1 + "-uid", tP1));
        assertEquals(tP2, productCache.getUnionProduct(tUid, tP2 + "-uid", tP2).getName());
        assertEquals(new HashSet<>(Arrays.asList("s.c")), serviceCache(tUid, tP2 + "-uid").keySet());

        // Deletes using the BO queried back by uid. Afterwards every row and cache entry checked
        // above must be gone, including the ones the update added.
        eaiGateway.deleteEai(eaiGateway.queryEai(tUid));
        assertNull(eaiGateway.queryEai(tId));
        assertEquals(0, tenantRows(tUid).size());
        assertEquals(0, productRows(tId).size());
        assertNull(eaiGateway.getEaiInCacheByTenantId(tKept));
        assertNull(eaiGateway.getEaiInCache(tUid));
        assertNull(productCache.getUnionProduct(tUid, tP2 + "-uid", tP2));
        assertNull(serviceCache(tUid, tP2 + "-uid"));
    }
}
