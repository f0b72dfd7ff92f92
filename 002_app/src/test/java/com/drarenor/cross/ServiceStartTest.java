/*
 * Checks that the started service has loaded its settings, turned Redis on and filled the product,
 * EAI and callback-timeout caches. It also checks that a LockGateway built by hand keeps its locks
 * inside the process. Cache reads go through within10s because a cache can still be empty just
 * after the context starts.
 */
package com.drarenor.cross;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.cross.domain.common.LockNamespaceEnum;
import com.drarenor.cross.domain.parameter.ApplicationSystemParameter;
import com.drarenor.cross.infrastructure.cache.service.CallbackTimeoutCacheMapper;
import com.drarenor.cross.infrastructure.cache.service.EspRedisService;
import com.drarenor.cross.infrastructure.cache.service.ProductInfoCacheService;
import com.drarenor.cross.infrastructure.gatewayimpl.LockGateway;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ServiceStartTest extends ServiceTestBase {

    @Autowired
    private EspRedisService espRedisService;
    @Autowired
    private ProductInfoCacheService productInfoCacheService;
    @Autowired
    private CallbackTimeoutCacheMapper callbackTimeoutCacheMapper;

    /**
     * Reads up to 100 times with a 100 ms sleep between reads, about 10 s in all, and stops at the
     * first non-null value. It returns one last read, which can still be null, so a cache that
     * never fills fails the caller's assertion.
     */
    private static <T> T within10s(Supplier<T> read) throws InterruptedException {
        for (int i = 0; i < 100 && read.get() == null; i++) {
            Thread.sleep(100);
        }
        return read.get();
    }

    @Test
    void startLoadsTheSettingsRedisAndTheCaches() throws Exception {
        // The URL matches only if the settings file was loaded into the static
        // ApplicationSystemParameter fields.
        assertEquals(STAND_IN + "/mdc", ApplicationSystemParameter.MDC_URL);
        assertTrue(espRedisService.isEnable());
        assertEquals("reg-uid", within10s(() -> productInfoCacheService.getProductByUid("RegProd", "reg-uid")).getUid());
        assertEquals("seed-eai", within10s(() -> productInfoCacheService.getEaiUidByTenantId("seed-tenant")));
        assertEquals(120, within10s(() -> callbackTimeoutCacheMapper.getProductTimeout("RegProd")));
    }

    @Test
    void withRedisDisabledLocksAreHeldLocally() throws Exception {
        // Uses a new EspRedisService, not the Spring bean; the test name expects this instance to
        // count as Redis disabled.
        LockGateway tLocal = new LockGateway(new EspRedisService());
        assertTrue(tLocal.tryLock(LockNamespaceEnum.REG_SERVICE, "k", 0));
        // Tries from a pool thread, so the caller is not the test thread that holds "k"; with a
        // wait of 0 it must fail at once.
        assertFalse(CompletableFuture.supplyAsync(() -> tLocal.tryLock(LockNamespaceEnum.REG_SERVICE, "k", 0)).get());
        tLocal.unlock(LockNamespaceEnum.REG_SERVICE, "k");
        // After the unlock, another thread gets "k". That thread never releases it.
        assertTrue(CompletableFuture.supplyAsync(() -> tLocal.tryLock(LockNamespaceEnum.REG_SERVICE, "k", 0)).get());

        // a thread still waiting when the holder unlocks takes the lock over, and nobody else gets it then
        assertTrue(tLocal.tryLock(LockNamespaceEnum.REG_SERVICE, "w", 0));
        // The waiter may wait up to 5 units of LockGateway's timeout. The 500 ms sleep lets it
        // start waiting before the holder unlocks.
        CompletableFuture<Boolean> tWaiter = CompletableFuture.supplyAsync(() -> tLocal.tryLock(LockNamespaceEnum.REG_SERVICE, "w", 5));
        Thread.sleep(500);
        tLocal.unlock(LockNamespaceEnum.REG_SERVICE, "w");
        assertTrue(tWaiter.get());
        // The waiter now holds "w", so the test thread is refused again.
        assertFalse(tLocal.tryLock(LockNamespaceEnum.REG_SERVICE, "w", 0));
    }
}
