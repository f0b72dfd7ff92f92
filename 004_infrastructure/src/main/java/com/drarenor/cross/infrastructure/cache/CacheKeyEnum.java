/*
 * Lists the Redis key namespaces used by EspRedisService. Each namespace has an optional base
 * lifetime and an optional upper bound for a random extra lifetime, both in seconds. The service
 * prefixes every key with the name and derives the expiry from these two numbers.
 */
package com.drarenor.cross.infrastructure.cache;

import java.util.concurrent.TimeUnit;

/**
 * 描述: 缓存key及过期配置
 *
 */
public enum CacheKeyEnum {
    /**
     * These product, EAI and service entries live 432000 seconds (5 days) plus a random 0 to 43199
     * seconds below the 43200-second (12-hour) bound, so keys written together do not all expire
     * at the same moment.
     */
    ESP_PRODUCT_INFO_NEW_V2("esp:product:agile2", TimeUnit.DAYS.toSeconds(5), TimeUnit.HOURS.toSeconds(12)),
    ESP_UNION_PRODUCT_INFO_NEW("esp:product:standard", TimeUnit.DAYS.toSeconds(5), TimeUnit.HOURS.toSeconds(12)),
    ESP_TENANT_EAI_MAPPING_NEW("esp:tenant_eai_mapping", TimeUnit.DAYS.toSeconds(5), TimeUnit.HOURS.toSeconds(12)),
    ESP_UNION_EAI_INFO_NEW("esp:eai", TimeUnit.DAYS.toSeconds(5), TimeUnit.HOURS.toSeconds(12)),
    ESP_SERVICE_INFO_NEW("esp:service:agile", TimeUnit.DAYS.toSeconds(5), TimeUnit.HOURS.toSeconds(12)),
    ESP_UNION_SERVICE_INFO_NEW("esp:service:standard", TimeUnit.DAYS.toSeconds(5), TimeUnit.HOURS.toSeconds(12)),
    /**
     * With a null random bound the lifetime is exactly 86400 seconds, with no spread.
     */
    ESP_FULLASYNC_JSON_NEW("esp:fullasync_req", TimeUnit.DAYS.toSeconds(1), null), // 全异步控制cache
    /**
     * Both values are null, so entries written with put never expire.
     */
    ESP_MDC_ERR_FLAG("esp:mdc_err_flag",null,null),
    ESP_SWITCH("esp:switch", null, null),
    /**
     * Fixed 90-second lifetime with no random part.
     */
    ESP_EAI_FUSING("esp:eai_fusing", 90L, null),
    ESP_PRODUCT_CALLBACK_TIMEOUT("esp:product_callback_timeout", null, null),
    ESP_SERVICE_CALLBACK_TIMEOUT("esp:service_callback_timeout", null, null);

    private CacheKeyEnum(final String cacheName, final Long timeToLiveSeconds, final Long maxRandomLiveSeconds) {
        this.cacheName = cacheName;
        this.timeToLiveSeconds = timeToLiveSeconds;
        this.maxRandomLiveSeconds = maxRandomLiveSeconds;
    }

    public String getCacheName() {
        return this.cacheName;
    }

    /**
     * 获取缓存过期时间(单位 秒)
     * null标识永不过期
     * @return 缓存过期时间
     */
    public Long getTimeToLiveSeconds() {
        return this.timeToLiveSeconds;
    }

    /**
     * 获取缓存最大随机过期时间(单位 秒)
     * null标识无需随机过期时间
     * @return 缓存最大随机过期时间
     */
    public Long getMaxRandomLiveSeconds() {
        return this.maxRandomLiveSeconds;
    }

    private String cacheName;
    private Long timeToLiveSeconds;
    private Long maxRandomLiveSeconds;
}
