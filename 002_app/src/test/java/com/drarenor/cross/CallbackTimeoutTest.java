/*
 * Drives CallbackTimeoutGateway the way a configuration request would reach it. A request DTO goes
 * through CallbackTimeoutConvertor into an entity, whose product part and service list are
 * flattened into CallbackTimeoutDataBO rows for saveOrDelete. find runs the query path back into a
 * response. Each test compares that response with the expected timeouts, then polls
 * CallbackTimeoutCacheMapper until the cache shows the same values.
 */
package com.drarenor.cross;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.drarenor.cross.app.convertor.CallbackTimeoutConvertor;
import com.drarenor.cross.app.dto.request.ConfigCallbackTimeoutRequest;
import com.drarenor.cross.app.dto.request.QueryCallbackTimeoutRequest;
import com.drarenor.cross.app.dto.response.QueryCallbackTimeoutResponse;
import com.drarenor.cross.domain.bo.CallbackTimeoutDataBO;
import com.drarenor.cross.domain.bo.entity.CallbackTimeoutEntity;
import com.drarenor.cross.domain.enums.CallbackTimeoutTypeEnum;
import com.drarenor.cross.infrastructure.cache.service.CallbackTimeoutCacheMapper;
import com.drarenor.cross.infrastructure.gatewayimpl.CallbackTimeoutGateway;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * CallbackTimeoutGateway fed by CallbackTimeoutConvertor, and the cache that FullAsyncRequestGateway reads.
 */
class CallbackTimeoutTest extends ServiceTestBase {

    /**
     * JUnit makes a new instance per test method, so each test gets its own product name and never
     * reads rows or cache keys written by another test or an earlier run.
     */
    private final String product = "CbProd-" + UUID.randomUUID().toString().substring(0, 8);

    @Autowired
    private CallbackTimeoutGateway gateway;
    @Autowired
    private CallbackTimeoutCacheMapper cache;

    /** Saves the product's timeout and the services' ones (name -> timeout, null leaves, 0 deletes). */
    private void save(Integer timeout, Map<String, Integer> services) {
        ConfigCallbackTimeoutRequest tRequest = new ConfigCallbackTimeoutRequest();
        tRequest.setName(product);
        tRequest.setTimeout(timeout);
        tRequest.setService(services);
        CallbackTimeoutEntity tEntity = CallbackTimeoutConvertor.convertToCallbackTimeoutEntity(tRequest);
        List<CallbackTimeoutDataBO> tData = new ArrayList<>();
        // The PRODUCT row goes first, with a null service name and whatever timeout the convertor
        // kept, so a null request timeout reaches saveOrDelete as null.
        tData.add(data(CallbackTimeoutTypeEnum.PRODUCT, null, tEntity.getCallbackTimeoutProductBO().getTimeout()));
        // One SERVICE row is added per service BO the entity holds, each carrying the same product
        // name through data.
        tEntity.getCallbackTimeoutServiceBOList().forEach(s -> tData.add(data(CallbackTimeoutTypeEnum.SERVICE, s.getServiceName(), s.getTimeout())));
        gateway.saveOrDelete(tData);
    }

    private CallbackTimeoutDataBO data(CallbackTimeoutTypeEnum type, String service, Integer timeout) {
        CallbackTimeoutDataBO tData = new CallbackTimeoutDataBO();
        tData.setType(type);
        tData.setProductName(product);
        tData.setServiceName(service);
        tData.setTimeout(timeout);
        return tData;
    }

    /**
     * Builds the query the same way save does and maps gateway.find's product and service results
     * back into the response; the varargs become the asked service names.
     */
    private QueryCallbackTimeoutResponse find(String... services) {
        QueryCallbackTimeoutRequest tRequest = new QueryCallbackTimeoutRequest();
        tRequest.setName(product);
        tRequest.setService(Arrays.asList(services));
        CallbackTimeoutEntity tEntity = CallbackTimeoutConvertor.convertToCallbackTimeoutEntity(tRequest);
        return CallbackTimeoutConvertor.convertToQueryCallbackTimeoutResponse(
                gateway.find(tEntity.getCallbackTimeoutProductBO(), tEntity.getCallbackTimeoutServiceBOList()));
    }

    /** The reload after saveOrDelete runs on another thread: waits up to 10 s for the expected value. */
    private static <T> T awaited(T expected, Supplier<T> read) throws InterruptedException {
        // At most 100 reads, 100 ms apart. The read after the loop is returned even when it never
        // matched, so the caller's assertEquals reports the last cached value on timeout.
        for (int i = 0; i < 100 && !Objects.equals(expected, read.get()); i++) {
            Thread.sleep(100);
        }
        return read.get();
    }

    private static Map<String, Integer> map(Object... nameTimeouts) {
        Map<String, Integer> tMap = new HashMap<>();
        for (int i = 0; i < nameTimeouts.length; i += 2) {
            // Reads alternating name, timeout pairs; a null timeout is kept as a null map value,
            // which is how callers ask to leave a service unchanged.
            tMap.put((String) nameTimeouts[i], (Integer) nameTimeouts[i + 1]);
        }
        return tMap;
    }

    @Test
    void savesUpdatesLeavesNullsAndReloadsTheCache() throws Exception {
        save(100, map("s1", 50, "s2", 60));
        QueryCallbackTimeoutResponse tFound = find("s1", "s2");
        assertEquals(100, tFound.getTimeout());
        assertEquals(map("s1", 50, "s2", 60), tFound.getService());
        assertEquals(60, awaited(60, () -> cache.getServiceTimeout(product, "s2")));
        assertEquals(100, awaited(100, () -> cache.getProductTimeout(product)));

        // Null for the product and s2, 70 for s1: the expected result keeps 100 and 60 and only
        // moves s1 from 50 to 70, so null means keep the stored value.
        save(null, map("s1", 70, "s2", null));
        tFound = find("s1", "s2");
        assertEquals(100, tFound.getTimeout());
        assertEquals(map("s1", 70, "s2", 60), tFound.getService());
        assertEquals(70, awaited(70, () -> cache.getServiceTimeout(product, "s1")));
    }

    @Test
    void timeoutZeroDeletesTheSetting() throws Exception {
        save(100, map("s1", 50));
        assertEquals(50, awaited(50, () -> cache.getServiceTimeout(product, "s1")));
        // Zero for both the product and s1 removes them: the query then gives a null timeout and a
        // null service map rather than zeros or an empty map.
        save(0, map("s1", 0));
        QueryCallbackTimeoutResponse tFound = find("s1");
        assertNull(tFound.getTimeout());
        assertNull(tFound.getService());
        // Only the service key is polled; the product key is read once, after that wait has
        // passed.
        assertNull(awaited(null, () -> cache.getServiceTimeout(product, "s1")));
        assertNull(cache.getProductTimeout(product));
    }
}
