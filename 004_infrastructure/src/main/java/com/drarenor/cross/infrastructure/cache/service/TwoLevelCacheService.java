/*
 * Keeps one Caffeine cache per CacheKeyEnum namespace in this JVM in front of Redis, reached
 * through EspRedisService. The local caches of several nodes stay consistent through a Redisson
 * topic named "<cache name>:change". Writes and removals go to Redis and the local cache, then
 * publish "clientId|||key" or the clear-all marker; each node's listener drops that key or the
 * whole namespace from its local cache unless the message came from itself. getCache creates the
 * cache and topic on first use of a namespace, and every public method calls it before
 * publishChange, which looks that topic up.
 */
package com.drarenor.cross.infrastructure.cache.service;

import com.drarenor.cross.infrastructure.cache.CacheKeyEnum;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.redisson.api.RTopic;
import org.redisson.api.RedissonClient;
import org.springframework.stereotype.Service;

@Service
public class TwoLevelCacheService {
    private final static Log log = LogFactory.getLog(TwoLevelCacheService.class);
    private final static Object lock = new Object();
    private final static String CLEAR_ALL_MSG = "[clear_all]";
    /**
     * Random and static per JVM, so messages this process publishes can be told apart from those
     * of other nodes.
     */
    private final static String CURRENT_CLIENT_ID = UUID.randomUUID().toString().replaceAll("-", "");
    private final static String CHANGE_MSG_SEPARATOR = "|||";

    /**
     * Both maps are keyed by cache name and filled together in getCache.
     */
    private Map<String, Cache> CACHE_CONTEXT = new ConcurrentHashMap<>();
    private Map<String, RTopic> TOPIC_CONTEXT = new ConcurrentHashMap<>();
    private RedissonClient client;
    private EspRedisService espRedisService;

    public TwoLevelCacheService(EspRedisService espRedisService) {
        this.client = espRedisService.getClient();
        this.espRedisService = espRedisService;
    }

    public <T extends Serializable> void putToL2Cache(CacheKeyEnum pCacheKeyEnum, String pKey, List<T> pList){
        try {
            Cache<String, List<T>> cache = getCache(pCacheKeyEnum);
            // Redis is written before the change is published, so another node that reloads after
            // invalidating finds the new list.
            espRedisService.put(pCacheKeyEnum, pKey, pList);
            cache.put(pKey, pList);
            publishChange(pCacheKeyEnum, pKey);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }
    public <T extends Serializable> T getFromL2Cache(CacheKeyEnum pCacheKeyEnum, String pKey){
        try {
            Cache<String, T> cache = getCache(pCacheKeyEnum);
            // On a local miss the value is loaded from Redis and kept locally. Caffeine stores
            // nothing when the loader returns null, so absent keys are reread from Redis on each
            // call. Errors are logged and give null.
            return cache.get(pKey, key -> espRedisService.get(pCacheKeyEnum, key));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }

    public void clearByNamespace(CacheKeyEnum pCacheKeyEnum) {
        getCache(pCacheKeyEnum).invalidateAll();
        espRedisService.clearByNamespace(pCacheKeyEnum);
        // Other nodes receive the clear-all marker and empty their local cache for this namespace.
        publishChange(pCacheKeyEnum, CLEAR_ALL_MSG);
    }

    public <T extends Serializable> T remove(CacheKeyEnum pCacheKeyEnum, String pKey) {
        getCache(pCacheKeyEnum).invalidate(pKey);
        T v = espRedisService.remove(pCacheKeyEnum, pKey);

        publishChange(pCacheKeyEnum, pKey);
        return v;
    }

    private void publishChange(CacheKeyEnum pCacheKeyEnum,String key) {
        try {
            // Publishing failures are only logged; other nodes then keep their local copy until it
            // is evicted or expires 30 minutes after being written.
            TOPIC_CONTEXT.get(pCacheKeyEnum.getCacheName()).publish(CURRENT_CLIENT_ID + CHANGE_MSG_SEPARATOR + key);
        } catch (Exception e) {
            log.error("publish modify err",e);
        }
    }

    private <T> Cache<String, T> getCache(CacheKeyEnum cacheKeyEnum) {
        String namespace = cacheKeyEnum.getCacheName();
        Cache<String, T> cache = CACHE_CONTEXT.get(namespace);
        // Double-checked creation under a shared lock. The listener and topic are registered once
        // per namespace per JVM. Reads outside the lock go through a ConcurrentHashMap.
        if (null == cache) {
            synchronized (lock) {
                cache = CACHE_CONTEXT.get(cacheKeyEnum.getCacheName());
                if (cache == null) {
                    // Local copies are bounded to 1024 keys and expire 30 minutes after being
                    // written, which limits how long a missed change message can leave a stale
                    // entry.
                    cache = Caffeine.newBuilder().maximumSize(1024).expireAfterWrite(30, TimeUnit.MINUTES).build();
                    CACHE_CONTEXT.put(namespace, cache);
                    RTopic topic = client.getTopic(cacheKeyEnum.getCacheName() + ":change");
                    TOPIC_CONTEXT.put(namespace, topic);
                    topic.addListener(String.class, (channel, message) -> {
                        // The message format is clientId|||key, split at the first "|||" only,
                        // so "abc|||k|1" gives ["abc","k|1"].
                        String[] msgInfo = StringUtils.splitByWholeSeparator(message, CHANGE_MSG_SEPARATOR, 2);
                        // Messages from this process are skipped, since it updated its own local
                        // cache before publishing.
                        if (!CURRENT_CLIENT_ID.equals(msgInfo[0])) {
                            if (CLEAR_ALL_MSG.equals(msgInfo[1])) {
                                CACHE_CONTEXT.get(namespace).invalidateAll();
                            } else {
                                CACHE_CONTEXT.get(namespace).invalidate(msgInfo[1]);
                            }
                        }
                    });
                }
            }
        }
        return cache;
    }
}
