package com.drarenor.cross.infrastructure.cache.service;

import com.drarenor.cross.domain.enums.CallbackTimeoutTypeEnum;
import com.drarenor.cross.infrastructure.cache.CacheKeyEnum;
import com.drarenor.cross.infrastructure.database.entity.CallbackTimeoutPO;
import com.drarenor.cross.infrastructure.database.mapper.CallbackTimeoutMapper;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

/**
 * Callback timeouts (seconds) of the callback_timeout table kept in Redis: product-level ones
 * keyed by product name, service-level ones keyed by "productName:serviceName".
 */
@Component
public class CallbackTimeoutCacheMapper {
    private final static Log log = LogFactory.getLog(CallbackTimeoutCacheMapper.class);
    private final EspRedisService espRedisService;
    private final CallbackTimeoutMapper callbackTimeoutMapper;

    public CallbackTimeoutCacheMapper(EspRedisService espRedisService, CallbackTimeoutMapper callbackTimeoutMapper) {
        this.espRedisService = espRedisService;
        this.callbackTimeoutMapper = callbackTimeoutMapper;
    }

    /**
     * Loads the cache on a background thread after startup, as ProductInfoCacheService does; a
     * failed load is logged and retried every 30 seconds until one succeeds.
     */
    @PostConstruct
    public void init() {
        // One thread is enough for one load task, and it ends when the executor is shut down.
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
        executor.scheduleAtFixedRate(() -> {
            try {
                loadCache();
                // Shutting down after a success cancels the periodic runs, so the load happens
                // once.
                executor.shutdown();
            } catch (Exception e) {
                // The exception must be caught here. One that escapes would silently cancel every
                // later retry.
                log.error(e.getMessage(), e);
            }
        }, 0, 30, TimeUnit.SECONDS);
    }

    /**
     * Rebuilds both namespaces from every row of callback_timeout. Does nothing when Redis is
     * disabled.
     */
    public void loadCache() {
        // Returning here still counts as success for init, which then stops retrying. The cache
        // stays empty even if Redis is enabled later.
        if (!espRedisService.isEnable())
            return;
        // Cleared before the reload, so readers see no timeout until the rows are put back.
        espRedisService.clearByNamespace(CacheKeyEnum.ESP_PRODUCT_CALLBACK_TIMEOUT);
        espRedisService.clearByNamespace(CacheKeyEnum.ESP_SERVICE_CALLBACK_TIMEOUT);

        List<CallbackTimeoutPO> callbackTimeoutPOList = callbackTimeoutMapper.selectList2();
        callbackTimeoutPOList.forEach(po -> {
            // Rows of any other type are skipped.
            if (CallbackTimeoutTypeEnum.PRODUCT.name().equals(po.getType())) {
                espRedisService.put(CacheKeyEnum.ESP_PRODUCT_CALLBACK_TIMEOUT, po.getProductName(), po.getTimeout());
            } else if (CallbackTimeoutTypeEnum.SERVICE.name().equals(po.getType())) {
                espRedisService.put(CacheKeyEnum.ESP_SERVICE_CALLBACK_TIMEOUT,
                        buildServiceKey(po.getProductName(), po.getServiceName()), po.getTimeout());
            }
        });
        log.info("callback timeout cache loaded, rows: " + callbackTimeoutPOList.size());
    }

    /**
     * Returns the service-level timeout, or null when none is set or Redis is disabled.
     */
    public Integer getServiceTimeout(String productName, String serviceName) {
        if (!espRedisService.isEnable())
            return null;
        return espRedisService.get(CacheKeyEnum.ESP_SERVICE_CALLBACK_TIMEOUT, buildServiceKey(productName, serviceName));
    }

    /**
     * Returns the product-level timeout, or null when none is set or Redis is disabled.
     */
    public Integer getProductTimeout(String productName) {
        if (!espRedisService.isEnable())
            return null;
        return espRedisService.get(CacheKeyEnum.ESP_PRODUCT_CALLBACK_TIMEOUT, productName);
    }

    private String buildServiceKey(String productName, String serviceName) {
        // For example, product "P1" and service "s1" give "P1:s1".
        return productName + ":" + serviceName;
    }
}
