/*
 * Integration tests that start a small Spring context and run the database mappers, the EAI
 * gateway, the full-async request convertor and the callback-timeout cache against a live database
 * and Redis. Each test inserts rows tagged with a random suffix and removes none, so reruns on the
 * same database do not match rows left by earlier runs. Each check writes through one path and
 * reads back through another.
 */
package com.drarenor.cross.infrastructure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarenor.cross.domain.bo.EaiBO;
import com.drarenor.cross.domain.bo.FullAsyncRequestBO;
import com.drarenor.cross.domain.bo.ProductBO;
import com.drarenor.cross.domain.bo.RequesterInfoBO;
import com.drarenor.cross.domain.bo.entity.EaiEntity;
import com.drarenor.cross.domain.bo.entity.EaiTenantEntity;
import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.bo.entity.ServiceEntity;
import com.drarenor.cross.domain.common.ProductType;
import com.drarenor.cross.infrastructure.cache.service.CallbackTimeoutCacheMapper;
import com.drarenor.cross.infrastructure.convertor.FullAsyncRequestConvertor;
import com.drarenor.cross.infrastructure.database.entity.CallbackTimeoutPO;
import com.drarenor.cross.infrastructure.database.entity.ProductPO;
import com.drarenor.cross.infrastructure.database.mapper.CallbackTimeoutMapper;
import com.drarenor.cross.infrastructure.database.mapper.FullAsyncRequestMapper;
import com.drarenor.cross.infrastructure.database.mapper.ProductMapper;
import com.drarenor.cross.infrastructure.gatewayimpl.EaiGateway;
import com.drarenor.cross.infrastructure.gatewayimpl.LogGateway;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Import;

/**
 * The infrastructure against the real MariaDB schema and Redis (scripts/start-services.sh).
 */
@SpringBootTest(classes = InfrastructureDataTest.Config.class)
class InfrastructureDataTest {

    /**
     * The context scans only the cache, config and rpc packages and adds two gateways, so it holds
     * just the beans these tests need.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @ComponentScan({"com.drarenor.cross.infrastructure.cache", "com.drarenor.cross.infrastructure.config",
            "com.drarenor.cross.infrastructure.rpc"})
    @Import({EaiGateway.class, LogGateway.class})
    static class Config {
    }

    /**
     * JUnit 5 creates a new instance for each test method by default, so each test gets its own
     * 8-character suffix.
     */
    private final String run = UUID.randomUUID().toString().substring(0, 8);

    /**
     * Every BaseMapper bean in the context is injected, so the count check below fails when a
     * mapper is added or removed.
     */
    @Autowired
    private List<BaseMapper<?>> mappers;
    @Autowired
    private ProductMapper productMapper;
    @Autowired
    private CallbackTimeoutMapper callbackTimeoutMapper;
    @Autowired
    private FullAsyncRequestMapper fullAsyncRequestMapper;
    @Autowired
    private CallbackTimeoutCacheMapper callbackTimeoutCacheMapper;
    @Autowired
    private EaiGateway eaiGateway;

    @Test
    void everyMapperReadsItsTableAndTheGivenSqlRuns() {
        // selectList names every column of the PO, so a column missing from the schema fails here
        assertEquals(14, mappers.size());
        // A null wrapper means no conditions, so this is a full read of each mapper's table.
        mappers.forEach(mapper -> mapper.selectList(null));

        ProductPO tProduct = new ProductPO();
        tProduct.setName("p" + run);
        tProduct.setIsvalid(true);
        // The product inserted with isvalid true must come back exactly once from
        // selectList2(true). The run-unique name keeps rows from other runs out of the count.
        productMapper.insert(tProduct);
        assertEquals(1, productMapper.selectList2(true).stream().filter(p -> p.getName().equals("p" + run)).count());
    }

    @Test
    void eaiRowsMapToTheEntitiesAndTheCache() throws Exception {
        EaiEntity tEai = new EaiEntity();
        tEai.setUid("eai" + run);
        tEai.setIpAddress("127.0.0.1");
        tEai.setGatewayId("gw");
        tEai.setLongConnId("conn");
        tEai.setRemark("remark");
        ProductEntity tProduct = new ProductEntity(ProductType.STANDARD);
        tProduct.setUid("u" + run);
        tProduct.setName("prod" + run);
        tProduct.setVersion("1.0");
        ServiceEntity tService = new ServiceEntity();
        tService.setServiceName("srv");
        // One addEai call writes the EAI, its tenant, and a product with one service. The checks
        // below read them back by EAI uid, by tenant, and from the cache.
        eaiGateway.addEai(new EaiBO(tEai, Collections.singletonList(new EaiTenantEntity("t" + run)),
                Collections.singletonList(new ProductBO(tProduct, Collections.singletonList(tService)))));

        EaiEntity tRead = eaiGateway.queryEai("eai" + run);
        // Relies on addEai filling in the id of the entity it was given.
        assertEquals(tEai.getId(), tRead.getId());
        assertEquals("gw", tRead.getGatewayId());
        assertEquals("conn", tRead.getLongConnId());
        assertEquals("remark", tRead.getRemark());
        // The tenant id is unique to this run, so its first product is the one added above. The
        // test checks that type, name and version survive the round trip.
        ProductEntity tReadProduct = eaiGateway.queryEaiWithUnionProductByTenantId("t" + run).getProducts().get(0).getProduct();
        assertEquals(ProductType.STANDARD, tReadProduct.getProductType());
        assertEquals("prod" + run, tReadProduct.getName());
        assertEquals("1.0", tReadProduct.getVersion());
        // The cached lookup by tenant must agree with the id stored in the database.
        assertEquals(tEai.getId(), eaiGateway.getEaiInCacheByTenantId("t" + run).getId());
    }

    @Test
    void fullAsyncRequestRowReadsBackIntoTheRequest() {
        FullAsyncRequestBO tRequest = new FullAsyncRequestBO();
        tRequest.setReqId("req" + run);
        // The data key, the header map and the nested host info must all survive convertToPO, the
        // stored row, and convertToBO.
        tRequest.setDataKey("{\"k\":\"v\"}");
        tRequest.setCallbackHeaders(Collections.singletonMap("callbackurl", "http://127.0.0.1/cb"));
        RequesterInfoBO tHost = new RequesterInfoBO();
        tHost.setProd("host");
        tHost.setLang("zh_TW");
        tRequest.setHostInfo(tHost);
        fullAsyncRequestMapper.insert(FullAsyncRequestConvertor.convertToPO(tRequest));

        // selectById with the request id reads the row back by that key.
        FullAsyncRequestBO tRead = FullAsyncRequestConvertor.convertToBO(fullAsyncRequestMapper.selectById("req" + run));
        assertEquals("{\"k\":\"v\"}", tRead.getDataKey());
        assertEquals("http://127.0.0.1/cb", tRead.getCallbackHeaders().get("callbackurl"));
        assertEquals("zh_TW", tRead.getHostInfo().getLang());
    }

    @Test
    void callbackTimeoutOfTheServiceComesBeforeTheProducts() {
        // The product-level row has no service name. The service row below overrides it for s1
        // only.
        insertTimeout("PRODUCT", null, 300);
        insertTimeout("SERVICE", "s1", 60);
        // Loads the cache after the inserts; rows inserted after this call would not be seen.
        callbackTimeoutCacheMapper.loadCache();

        // s1 gets its own 60, not the product's 300.
        assertEquals(60, callbackTimeoutCacheMapper.getServiceTimeout("p" + run, "s1"));
        // s2 has no service row, and the lookup gives null rather than falling back to the
        // product's value.
        assertNull(callbackTimeoutCacheMapper.getServiceTimeout("p" + run, "s2"));
        // The product-level lookup returns the row that has no service name.
        assertEquals(300, callbackTimeoutCacheMapper.getProductTimeout("p" + run));
    }

    private void insertTimeout(String type, String service, int timeout) {
        CallbackTimeoutPO tPO = new CallbackTimeoutPO();
        tPO.setType(type);
        tPO.setProductName("p" + run);
        tPO.setServiceName(service);
        tPO.setTimeout(timeout);
        callbackTimeoutMapper.insert(tPO);
    }
}
