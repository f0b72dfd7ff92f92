/*
 * Drives register and unregister through /restful/service over HTTP and checks the response state,
 * the service and version rows, what the MDC server at STAND_IN received, the MDC error flag in
 * Redis and the duplicate-name alarm. Names get a per-instance run suffix so that rows left by
 * earlier runs do not clash.
 */
package com.drarenor.cross;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarenor.cross.domain.state.StateEnum;
import com.drarenor.cross.infrastructure.cache.CacheKeyEnum;
import com.drarenor.cross.infrastructure.cache.service.EspRedisService;
import com.drarenor.cross.infrastructure.database.entity.ServicePO;
import com.drarenor.cross.infrastructure.database.entity.ServiceVersionPO;
import com.drarenor.cross.infrastructure.database.mapper.ServiceMapper;
import com.drarenor.cross.infrastructure.database.mapper.ServiceVersionMapper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class SrvRegisterTest extends ServiceTestBase {

    /**
     * Takes the first 8 characters of a random UUID. JUnit makes a new instance for each test
     * method by default, so each test gets its own suffix.
     */
    private final String run = UUID.randomUUID().toString().substring(0, 8);

    @Autowired
    private ServiceMapper serviceMapper;
    @Autowired
    private ServiceVersionMapper serviceVersionMapper;
    @Autowired
    private EspRedisService espRedisService;

    /**
     * Builds {host:{uid, prod, ip, id}, service:{srvname:[names]}} and reads the answer as a Map.
     * TestRestTemplate does not throw on 4xx, so refused requests still return their body.
     */
    private ResponseEntity<Map<String, Object>> post(String action, String uid, String prod, List<String> names) {
        Map<String, Object> tHost = new HashMap<>();
        tHost.put("uid", uid);
        tHost.put("prod", prod);
        tHost.put("ip", "127.0.0.1");
        tHost.put("id", "reg-ap");
        Map<String, Object> tRequest = new HashMap<>();
        tRequest.put("host", tHost);
        tRequest.put("service", Collections.singletonMap("srvname", names));
        return rest.exchange("/restful/service/" + action, HttpMethod.POST, new HttpEntity<>(tRequest),
                new ParameterizedTypeReference<Map<String, Object>>() { });
    }

    /**
     * Returns null when no row has the name, which the unregister checks rely on.
     */
    private ServicePO serviceRow(String name) {
        return serviceMapper.selectOne(Wrappers.<ServicePO>lambdaQuery().eq(ServicePO::getName, name));
    }

    @Test
    void registerSavesTheValidNamesAndSyncsMdcThenUnregisterRemovesThem() {
        String tA = "svc_a_" + run;
        String tB = "svc_b_" + run;
        // The three entry forms are "name;version;desc", a bare name, and a name with spaces that
        // the service is expected to reject.
        Map<String, Object> tReg = post("register", "reg-uid", "RegProd", Arrays.asList(tA + ";1.0;desc", tB, "bad name " + run)).getBody();
        // One rejected name sets the overall state to REG_SRV_ONE_MORE_FAILED even though two
        // names were saved.
        assertEquals(StateEnum.REG_SRV_ONE_MORE_FAILED.name(), tReg.get("state"));
        // successList echoes each entry as sent, including ";1.0;desc".
        assertEquals(Arrays.asList(tA + ";1.0;desc", tB), ((Map<?, ?>) tReg.get("result")).get("successList"));
        assertEquals(Collections.singletonList("bad name " + run), ((Map<?, ?>) tReg.get("result")).get("failList"));

        ServicePO tRow = serviceRow(tA);
        assertEquals(900001L, tRow.getProductId());
        assertEquals("desc", tRow.getDescription());
        assertEquals("1.0", serviceVersionMapper.selectOne(Wrappers.<ServiceVersionPO>lambdaQuery()
                .eq(ServiceVersionPO::getSrvId, tRow.getId())).getVersion());
        // standIn returns, as JSON text, what the server kept for the mdc group. Only the two
        // accepted names may appear there.
        String tMdc = standIn("mdc");
        assertTrue(tMdc.contains(tA) && tMdc.contains(tB) && !tMdc.contains("bad name " + run), tMdc);

        // Clears the flag first, so the assertion at the end passes only if the unregister set it
        // again.
        espRedisService.remove(CacheKeyEnum.ESP_MDC_ERR_FLAG, "all");
        Map<String, Object> tUnreg = post("unregister", "reg-uid", "RegProd", Arrays.asList(tA, tB)).getBody();
        assertEquals(StateEnum.REGSRV_REGED.name(), tUnreg.get("state"));
        assertNull(serviceRow(tA));
        assertNull(serviceRow(tB));
        assertNotNull(espRedisService.get(CacheKeyEnum.ESP_MDC_ERR_FLAG, "all"));
    }

    @Test
    void unknownAndClientOnlyProductsAreRefused() {
        // An unknown uid and product give HTTP 400, and the state code comes in the body's "code".
        ResponseEntity<Map<String, Object>> tUnknown = post("register", "no-such-uid", "NoSuchProd", Collections.singletonList("s"));
        assertEquals(HttpStatus.BAD_REQUEST, tUnknown.getStatusCode());
        assertEquals(StateEnum.REG_PROD_NOTFOUND.getCode(), tUnknown.getBody().get("code"));
        // Only the code is checked for the client-only product, not the HTTP status.
        ResponseEntity<Map<String, Object>> tClient = post("unregister", "client-uid", "ClientProd", Collections.singletonList("s"));
        assertEquals(StateEnum.REG_PROD_CLIENTONLY_CANNOT_MODIFIED.getCode(), tClient.getBody().get("code"));
    }

    @Test
    void aNameThatAnotherProductHasRaisesTheDuplicateAlarm() {
        // "dup_svc" has no run suffix; the test expects OtherProd to already own it, while
        // "single_" + run is new.
        post("register", "reg-uid", "RegProd", Arrays.asList("dup_svc", "single_" + run));
        String tAlarms = standIn("alarm");
        assertTrue(tAlarms.contains("dup_svc") && tAlarms.contains("OtherProd"), tAlarms);
        // Only the clashing name may be alarmed.
        assertTrue(!tAlarms.contains("single_" + run), tAlarms);
    }
}
