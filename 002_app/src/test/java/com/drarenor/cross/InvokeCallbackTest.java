/*
 * Runs IInvokeService.execute end to end for an agile provider, called at the product's restUrl,
 * and for a standard provider reached through an EAI. It also drives POST /restful/callback,
 * checking answers, thrown exceptions, and the log and fullasyncrequest rows. execute builds one
 * ServiceRequestBO for this test's reqId, with requester product 910001 loaded from the database.
 * Results that land after the call returns are polled: logStates for joined log rows, standInGot
 * for recorded text. Each test that changes a static ApplicationSystemParameter field, a Redis key
 * or a lock restores it in finally.
 */
package com.drarenor.cross;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.cross.domain.bo.ProviderInfoBO;
import com.drarenor.cross.domain.bo.RequestBO;
import com.drarenor.cross.domain.bo.RequesterInfoBO;
import com.drarenor.cross.domain.bo.ServiceRequestBO;
import com.drarenor.cross.domain.bo.ServiceResponseBO;
import com.drarenor.cross.domain.bo.entity.EaiEntity;
import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.bo.entity.ServiceEntity;
import com.drarenor.cross.domain.common.LockNamespaceEnum;
import com.drarenor.cross.domain.common.ProductType;
import com.drarenor.cross.domain.common.RequestType;
import com.drarenor.cross.domain.gateway.ILockGateway;
import com.drarenor.cross.domain.gateway.IProductQueryGateWay;
import com.drarenor.cross.domain.parameter.ApplicationSystemParameter;
import com.drarenor.cross.domain.service.IInvokeService;
import com.drarenor.cross.domain.service.validator.bo.ProviderBO;
import com.drarenor.cross.domain.service.validator.bo.RequesterBO;
import com.drarenor.cross.domain.utils.LogUtil;
import com.drarenor.cross.infrastructure.cache.CacheKeyEnum;
import com.drarenor.cross.infrastructure.cache.service.EspRedisService;
import com.drarenor.cross.infrastructure.exception.GatewayConnectionFailedException;
import com.drarenor.cross.infrastructure.exception.RemoteEAIExecutionTimeoutException;
import com.drarenor.cross.infrastructure.exception.RemoteEAIFusingException;
import com.drarenor.cross.infrastructure.exception.ServiceConnectionFailedException;
import com.drarenor.cross.infrastructure.exception.ServiceThrowException;
import com.drarenor.cross.infrastructure.gatewayimpl.InvokeGateway;
import com.drarenor.queue.saas.SaasClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * InvokeService.execute as its callers use it (LogUtil.initLog(reqId) first), and the full-async
 * callback of POST /restful/callback; seed rows 910001 of data.sql.
 */
class InvokeCallbackTest extends ServiceTestBase {

    @Autowired
    private IInvokeService invokeService;
    @Autowired
    private IProductQueryGateWay productQueryGateWay;
    @Autowired
    private ILockGateway lockGateway;
    @Autowired
    private EspRedisService espRedisService;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Per-instance request id, used as the log key, the lock key, part of the fusing key and the
     * string searched in recorded text.
     */
    private final String reqId = "inv-" + UUID.randomUUID();
    /**
     * Stays null unless a test sets it before calling execute.
     */
    private String dataKey;

    private ProviderBO agile(String restUrl) {
        ProductEntity tProduct = productQueryGateWay.queryProductById(910001L);
        // Only a non-null URL replaces the seed product's restUrl. With null the call goes to the
        // seed URL, which the tests expect to echo the body back.
        if (restUrl != null) {
            tProduct.setRestUrl(restUrl);
        }
        return new ProviderBO(tProduct, service(), null);
    }

    /**
     * Built in memory rather than loaded. With gateway id inv-gw, the long connection id forms the
     * fusing key longConnId:inv-gw that aFusingKeyStopsTheEaiCall sets.
     */
    private static ProviderBO standard(String longConnId) {
        ProductEntity tProduct = new ProductEntity(ProductType.STANDARD);
        tProduct.setId(910001L);
        tProduct.setName("InvUnion");
        EaiEntity tEai = new EaiEntity();
        tEai.setLongConnId(longConnId);
        tEai.setGatewayId("inv-gw");
        return new ProviderBO(tProduct, service(), tEai);
    }

    private static ServiceEntity service() {
        ServiceEntity tService = new ServiceEntity();
        tService.setServiceName("inv.get");
        return tService;
    }

    private ServiceResponseBO execute(RequestType type, ProviderBO provider, String body) throws Exception {
        LogUtil.initLog(reqId);
        ServiceRequestBO tRequest = new ServiceRequestBO();
        tRequest.setReqId(reqId);
        tRequest.setRequestType(type);
        tRequest.getDigiHeaders().put("digi-reqid", reqId);
        RequesterInfoBO tHost = new RequesterInfoBO();
        tHost.setProd("InvProd");
        tRequest.setHostInfo(tHost);
        ProviderInfoBO tSrv = new ProviderInfoBO();
        tSrv.setProd(provider.getProduct().getName());
        tSrv.setName("inv.get");
        tRequest.setServiceInfo(tSrv);
        // The requester is always seed product 910001, whatever provider is passed in.
        tRequest.setRequester(new RequesterBO(productQueryGateWay.queryProductById(910001L), null));
        tRequest.setProvider(provider);
        tRequest.setBody(body);
        tRequest.setDataKey(dataKey);
        return invokeService.execute(tRequest);
    }

    /** State codes of the request's log rows that have their log_message row, waiting up to 10 s for count. */
    private List<String> logStates(int count) throws InterruptedException {
        List<String> tStates = Collections.emptyList();
        // Up to 50 polls, 200 ms apart. Only log rows that already have their log_message row
        // count, ordered by log_display_priority, and the last result is returned even if it is
        // short.
        for (int i = 0; i < 50 && tStates.size() < count; i++) {
            Thread.sleep(200);
            tStates = jdbc.queryForList("SELECT l.state_code FROM log l JOIN log_message m ON m.log_id = l.id"
                    + " WHERE l.req_id = ? ORDER BY l.log_display_priority", String.class, reqId);
        }
        return tStates;
    }

    /** Waits up to 10 s until the stand-in group kept the request id times times. */
    private boolean standInGot(String group, int times) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the
            // number of times reqId occurs: "a R b R" split on R gives three pieces, two
            // occurrences.
            if (standIn(group).split(reqId, -1).length - 1 >= times) {
                return true;
            }
            Thread.sleep(200);
        }
        return false;
    }

    private int stored() {
        return jdbc.queryForObject("SELECT COUNT(*) FROM fullasyncrequest WHERE req_id = ?", Integer.class, reqId);
    }

    private ResponseEntity<String> callback(String body) {
        HttpHeaders tHeaders = new HttpHeaders();
        tHeaders.setContentType(MediaType.APPLICATION_JSON);
        // digi-reqid names the stored request that the callback answers.
        tHeaders.set("digi-reqid", reqId);
        tHeaders.set("digi-srvcode", "000");
        return rest.postForEntity("/restful/callback", new HttpEntity<>(body, tHeaders), String.class);
    }

    @Test
    void agileSyncCallAnswersTheEchoAndWritesItsLogRows() throws Exception {
        String tBody = "{\"marker\":\"" + reqId + "\"}";
        dataKey = "{\"order no\":\"1\"}"; // no XML name: kept as text
        ServiceResponseBO tResponse = execute(RequestType.SYNC, agile(null), tBody);
        assertEquals(tBody, tResponse.getBody());
        assertEquals("000", tResponse.getSrvCode());
        assertEquals(Arrays.asList("11001", "11002"), logStates(2));
        // The data key is stored wrapped in datakeys and request elements.
        assertTrue(jdbc.queryForList("SELECT data_key FROM log WHERE req_id = ?", String.class, reqId)
                .contains("<datakeys><request>" + dataKey + "</request></datakeys>"));
    }

    @Test
    void standardFasyncCallGoesThroughTheEaiAndIsStoredWithTheProductCallbackTimeout() throws Exception {
        String tBody = "{\"marker\":\"" + reqId + "\"}";
        ServiceResponseBO tResponse = execute(RequestType.FASYNC, standard("inv-conn"), tBody);
        assertEquals(tBody, tResponse.getBody());
        // FASYNC through the EAI still returns the echoed body with code 000, and the eai group
        // must see the request id.
        assertEquals("000", tResponse.getCode());
        assertTrue(standInGot("eai", 1));
        // TIMESTAMPDIFF gives the deadline minus platform_time in seconds, expected to be 240, and
        // the stored provider product id must be seed 910001.
        Map<String, Object> tRow = jdbc.queryForMap("SELECT union_srv_prod_id, TIMESTAMPDIFF(SECOND, platform_time, timeout)"
                + " AS secs FROM fullasyncrequest WHERE req_id = ?", reqId);
        assertEquals(910001L, ((Number) tRow.get("union_srv_prod_id")).longValue());
        assertEquals(240L, ((Number) tRow.get("secs")).longValue());
        assertEquals(Arrays.asList("12011", "12012"), logStates(2));
    }

    @Test
    void callbackReachesTheRequesterProductAndRemovesTheStoredRequest() throws Exception {
        // An agile FASYNC call leaves exactly one fullasyncrequest row for the callback to
        // consume.
        execute(RequestType.FASYNC, agile(null), "{\"ask\":\"" + reqId + "\"}");
        assertEquals(1, stored());
        String tBody = "{\"answer\":\"" + reqId + "\"}";
        ResponseEntity<String> tResponse = callback(tBody);
        assertEquals(200, tResponse.getStatusCodeValue(), tResponse.getBody());
        assertEquals(tBody, tResponse.getBody());
        assertEquals("000", tResponse.getHeaders().getFirst("digi-srvcode"));
        // The callback body reaches the product group, and the stored row is deleted.
        assertTrue(standIn("product").contains(tBody));
        assertEquals(0, stored());
        assertEquals(Arrays.asList("11011", "11012", "11012"), logStates(3)); // the last one is the callback's
    }

    @Test
    void aLockedIdIsRefusedAsProcessedAndAnUnknownOneAsNotFound() {
        // While this reqId's lock is held, the callback is refused with 400 and 13003. Unlocking
        // in finally keeps the next call and other tests free of the lock.
        assertTrue(lockGateway.tryLock(LockNamespaceEnum.EAI_FULLASYNC_REQID, reqId, 0, 60));
        try {
            ResponseEntity<String> tResponse = callback("{}");
            assertEquals(400, tResponse.getStatusCodeValue());
            assertTrue(tResponse.getBody().contains("13003"), tResponse.getBody());
        } finally {
            lockGateway.unlock(LockNamespaceEnum.EAI_FULLASYNC_REQID, reqId);
        }
        ResponseEntity<String> tResponse = callback("{}"); // about 30 s: the command looks 6 more times, 5 s apart
        // With no lock and no stored row, the answer is 400 with 13002.
        assertEquals(400, tResponse.getStatusCodeValue());
        assertTrue(tResponse.getBody().contains("13002"), tResponse.getBody());
    }

    @Test
    void aNon200ProviderStatusOrAClosedPortFailsTheCall() throws Exception {
        // Port 18080 at path /nowhere is expected to answer 404, which surfaces as
        // ServiceConnectionFailedException carrying "404".
        assertEquals("404", assertThrows(ServiceConnectionFailedException.class,
                () -> execute(RequestType.SYNC, agile("http://127.0.0.1:18080/nowhere"), "{}")).getErrorStatus());
        // Port 0 lets the OS pick a free port. The handler answers 500 with length -1, meaning no
        // body, which surfaces as ServiceThrowException carrying "500".
        HttpServer tServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tServer.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        tServer.start();
        try {
            assertEquals("500", assertThrows(ServiceThrowException.class, () -> execute(RequestType.SYNC,
                    agile("http://127.0.0.1:" + tServer.getAddress().getPort()), "{}")).getErrorStatus());
        } finally {
            tServer.stop(0);
        }
        // Nothing listens on port 1, so the connect fails; only the exception type is checked.
        assertThrows(ServiceConnectionFailedException.class, () -> execute(RequestType.SYNC, agile("http://127.0.0.1:1"), "{}"));
    }

    @Test
    void aFusingKeyStopsTheEaiCall() throws Exception {
        // standard(reqId) uses reqId as the long connection id, so this key matches only this
        // test's call. It is removed in finally, and the eai group must never see the request id.
        espRedisService.put(CacheKeyEnum.ESP_EAI_FUSING, reqId + ":inv-gw", "1");
        try {
            assertThrows(RemoteEAIFusingException.class, () -> execute(RequestType.SYNC, standard(reqId), "{}"));
        } finally {
            espRedisService.remove(CacheKeyEnum.ESP_EAI_FUSING, reqId + ":inv-gw");
        }
        assertFalse(standIn("eai").contains(reqId));
    }

    @Test
    void anEaiThatDoesNotAnswerTimesOutAndAnUnreachableOneIsRetried() throws Exception {
        // Calls InvokeGateway.callEai directly with a hand-built SaasClient, so only the target
        // address differs between the two cases.
        LogUtil.initLog(reqId);
        RequestBO tRequest = new RequestBO();
        tRequest.setReqId(reqId);
        tRequest.setHeaders(new HashMap<>());
        Long tTimeout = ApplicationSystemParameter.UNION_SERVICE_ENGINE_SRV_TIMEOUT;
        // The ServerSocket takes connections at the OS level but never answers, so with the
        // timeout parameter set to 1 the call ends in RemoteEAIExecutionTimeoutException. The
        // static value is restored in finally.
        try (ServerSocket tSilent = new ServerSocket(0)) {
            ApplicationSystemParameter.UNION_SERVICE_ENGINE_SRV_TIMEOUT = 1L;
            assertThrows(RemoteEAIExecutionTimeoutException.class, () -> new InvokeGateway(
                    new SaasClient("http://127.0.0.1:" + tSilent.getLocalPort()), null, espRedisService).callEai(tRequest));
        } finally {
            ApplicationSystemParameter.UNION_SERVICE_ENGINE_SRV_TIMEOUT = tTimeout;
        }
        // Port 1 refuses the connection, giving GatewayConnectionFailedException after the resends
        // logged below.
        assertThrows(GatewayConnectionFailedException.class,
                () -> new InvokeGateway(new SaasClient("http://127.0.0.1:1"), null, espRedisService).callEai(tRequest));
        assertEquals(Arrays.asList("12021", "12021"), logStates(2)); // UNION_SRV_RETRY_TIMES = 2 resends
    }

    @Test
    void theLogConfigSendsTheLogRowsToMmcInsteadOfTheDb() throws Exception {
        // Keeps the current log_config so it can be restored, falling back to LOG_CONFIG when none
        // was set.
        String tBefore = espRedisService.getFromL2Cache(CacheKeyEnum.ESP_SWITCH, "log_config");
        espRedisService.putToL2Cache(CacheKeyEnum.ESP_SWITCH, "log_config", "WRITE_LOG_MMC");
        try {
            execute(RequestType.SYNC, agile(null), "{}");
            // With WRITE_LOG_MMC, both log entries must reach the mmc group, and no log row may
            // reach the database.
            assertTrue(standInGot("mmc", 2));
        } finally {
            espRedisService.putToL2Cache(CacheKeyEnum.ESP_SWITCH, "log_config", tBefore == null ? ApplicationSystemParameter.LOG_CONFIG : tBefore);
        }
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM log WHERE req_id = ?", Integer.class, reqId));
    }

    @Test
    void aResponseOfBigResSizeKbRaisesTheBigResponseAlarm() throws Exception {
        Integer tSize = ApplicationSystemParameter.BIG_RES_SIZE;
        // BIG_RES_SIZE of 1 and a body padded with 1024 x characters put the echoed response over
        // one kilobyte. The value is restored before the alarm is polled.
        ApplicationSystemParameter.BIG_RES_SIZE = 1;
        try {
            execute(RequestType.SYNC, agile(null), "{\"pad\":\"" + String.join("", Collections.nCopies(1024, "x")) + "\"}");
        } finally {
            ApplicationSystemParameter.BIG_RES_SIZE = tSize;
        }
        assertTrue(standInGot("alarm", 1));
    }
}
