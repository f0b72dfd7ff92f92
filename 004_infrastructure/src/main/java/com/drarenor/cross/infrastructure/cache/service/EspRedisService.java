/*
 * Wraps a single-server Redisson client: at startup it loads system parameters, connects to Redis
 * if enabled, and retries the connection every 10 seconds until it succeeds. Reads and writes go
 * either to plain buckets keyed as name:key, with expiry derived from CacheKeyEnum, or to
 * per-namespace local cached maps that are created once and shared through a static map. It also
 * offers fair distributed locks and namespace-wide deletion. Until a client exists, client is
 * null; the get, put and local-cache methods catch and log the resulting error, while remove, the
 * lock methods and clearByNamespace let it reach the caller.
 */
package com.drarenor.cross.infrastructure.cache.service;

import com.drarenor.cross.domain.parameter.ApplicationSystemParameter;
import com.drarenor.cross.domain.parameter.SaasParameter;
import com.drarenor.cross.domain.utils.SpringContextUtil;
import com.drarenor.cross.infrastructure.cache.CacheKeyEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.RandomUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.redisson.Redisson;
import org.redisson.api.LocalCachedMapOptions;
import org.redisson.api.RBucket;
import org.redisson.api.RKeys;
import org.redisson.api.RLocalCachedMap;
import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.redisson.config.Config;
import org.redisson.config.SingleServerConfig;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service
public class EspRedisService {
    private static final Log log = LogFactory.getLog(EspRedisService.class);
    /**
     * Assigned in redissonCreate, possibly on the reconnect thread; volatile makes the new client
     * visible to request threads.
     */
    private volatile RedissonClient client;
    /**
     * redissonCreate sets this true only after Redisson.create returns, and init reads it to
     * decide whether to schedule reconnects.
     */
    private volatile boolean isEnable;

    public EspRedisService() {
        System.out.println("=========RedisService========");
        this.isEnable = false;
    }

    // 本地缓存
    private static Map<String, RLocalCachedMap> RLOCALCACHE_CONTEXT = new ConcurrentHashMap<>();
    /**
     * Monitor that guards creation of entries in RLOCALCACHE_CONTEXT.
     */
    public static final Object lock = new Object();
    @Autowired
    public ApplicationContext context;

    @PostConstruct
    public void init() {
        // 对静态变量进行赋值
        if (null == SpringContextUtil.context) {
            SpringContextUtil.context = context;
        }

        // Both loads must run before the REDIS_* values below are read.
        ApplicationSystemParameter.load();
        SaasParameter.load();

        if (ApplicationSystemParameter.REDIS_ENABLE) {
            Config tConfig = new Config();
            tConfig.setNettyThreads(128);

            SingleServerConfig tServerConfig = tConfig.useSingleServer();
            // 服务URL
            String tAddress = String.format("redis://%s:%s", ApplicationSystemParameter.REDIS_HOST, ApplicationSystemParameter.REDIS_PORT);
            tServerConfig.setAddress(tAddress);
            // 连接池大小
            if(null != ApplicationSystemParameter.REDIS_POOL_SIZE){
                tServerConfig.setConnectionPoolSize(ApplicationSystemParameter.REDIS_POOL_SIZE);
            }
            // 服务密码
            if (StringUtils.isNotEmpty(ApplicationSystemParameter.REDIS_PASSWORD)) {
                tServerConfig.setPassword(ApplicationSystemParameter.REDIS_PASSWORD);
            }
            // 超时，单位：毫秒
            if(null != ApplicationSystemParameter.REDIS_TIMEOUT){
                tServerConfig.setTimeout(ApplicationSystemParameter.REDIS_TIMEOUT);
            }
            // 命令重试发送次数
            tServerConfig.setRetryAttempts(0);
            // 命令重试发送时间间隔，单位：毫秒
            tServerConfig.setRetryInterval(500);
            // 数据库编号
            tServerConfig.setDatabase(ApplicationSystemParameter.REDIS_DATABASE);

            try {
                // A failed first connection is logged rather than thrown, so bean startup
                // continues without Redis.
                this.redissonCreate(tConfig);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }

            // 重连
            if (!this.isEnable) {
                ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
                executor.scheduleAtFixedRate(() -> {
                    try {
                        this.redissonCreate(tConfig);
                        executor.shutdown();
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                    }
                }, 0, 10, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * If Redisson.create throws, neither client nor the enabled flag changes.
     */
    private void redissonCreate(Config pConfig) throws Exception {
        this.client = Redisson.create(pConfig);
        log.info("Redis connect success");
        this.setEnable(true);
        log.info("Redisson config : " + pConfig);
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    /**
     * 从L2Cache本地缓存中根据key获取数据
     */
    public <T extends Serializable> T getFromL2Cache(CacheKeyEnum pCacheKeyEnum, Serializable pKey) {
        try {
            RLocalCachedMap<String, T> tRMap = getRLocalCachedMap(pCacheKeyEnum);
            return tRMap.get(pKey.toString());
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * 新增数据到L2Cache本地缓存中
     */
    public <T extends Serializable> void putToL2Cache(CacheKeyEnum pCacheKeyEnum, Serializable pKey, T val) {
        try {
            RLocalCachedMap<String, T> tRMap = getRLocalCachedMap(pCacheKeyEnum);
            tRMap.put(pKey.toString(), val);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * 保存缓存数据
     *
     * @param pCacheKeyEnum 命名空间 CacheKeyEnum
     * @param pKey          Key
     * @param pValue        Value
     */
    public <T extends Serializable> void put(CacheKeyEnum pCacheKeyEnum, Serializable pKey, T pValue) {
        try {
            RBucket<T> bucket = this.client.getBucket(buildKey(pCacheKeyEnum, pKey));
            Long timeToLiveSeconds = getTimeToLiveSeconds(pCacheKeyEnum);
            if (null == timeToLiveSeconds) {
                bucket.set(pValue);
            } else {
                bucket.set(pValue, timeToLiveSeconds, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * 保存缓存数据
     *
     * @param pCacheKeyEnum 命名空间 CacheKeyEnum
     * @param pKey          Key
     * @param pList         Value
     * @param <T>           泛型
     */
    public <T extends Serializable> void put(CacheKeyEnum pCacheKeyEnum, Serializable pKey, List<T> pList) {
        try {
            RBucket<List<T>> bucket = this.client.getBucket(buildKey(pCacheKeyEnum, pKey));
            Long timeToLiveSeconds = getTimeToLiveSeconds(pCacheKeyEnum);
            if (null == timeToLiveSeconds) {
                bucket.set(pList);
            } else {
                bucket.set(pList, timeToLiveSeconds, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * 保存Map缓存数据
     *
     * @param pCacheKeyEnum 命名空间
     * @param pKey          Key
     * @param pMap          缓存数据
     */
    public <T extends Serializable> void put(CacheKeyEnum pCacheKeyEnum, Serializable pKey, Map<String, T> pMap) {
        try {
            RBucket<Map<String, T>> bucket = this.client.getBucket(buildKey(pCacheKeyEnum, pKey));
            Long timeToLiveSeconds = getTimeToLiveSeconds(pCacheKeyEnum);
            if (null == timeToLiveSeconds) {
                bucket.set(pMap);
            } else {
                bucket.set(pMap, timeToLiveSeconds, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * 取出缓存数据
     *
     * @param pCacheKeyEnum 命名空间
     * @param pKey          Key
     */
    public <T extends Serializable> T get(CacheKeyEnum pCacheKeyEnum, Serializable pKey) {
        try {
            RBucket<T> bucket = this.client.getBucket(buildKey(pCacheKeyEnum, pKey));
            return bucket.get();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

        return null;
    }

    /**
     * 取出并删除缓存数据
     *
     * @param pCacheKeyEnum 命名空间
     * @param pKey          Key
     */
    public <T extends Serializable> T remove(CacheKeyEnum pCacheKeyEnum, String pKey) {
        RBucket<T> bucket = this.client.getBucket(buildKey(pCacheKeyEnum, pKey));
        return bucket.getAndDelete();
    }

    /**
     * 尝试获取锁
     */
    public boolean tryLock(String key) throws InterruptedException {
        RLock tLock = this.client.getFairLock(key);
        return tLock.tryLock(3, TimeUnit.HOURS.toSeconds(2), TimeUnit.SECONDS);
    }

    /**
     * 尝试获取锁
     */
    public boolean tryLock(String key, int waitLockSeconds) throws InterruptedException {
        RLock tLock = this.client.getFairLock(key);
        return tLock.tryLock(waitLockSeconds, TimeUnit.HOURS.toSeconds(2), TimeUnit.SECONDS);
    }

    /**
     * 尝试获取锁
     *
     * @param maxLockSecond 锁最大持有时间
     */
    public boolean tryLock(String key, int waitLockSeconds, int maxLockSecond) throws InterruptedException {
        // Both the wait and the lease come from the caller, in seconds.
        RLock tLock = this.client.getFairLock(key);
        return tLock.tryLock(waitLockSeconds, maxLockSecond, TimeUnit.SECONDS);
    }

    /**
     * 释放锁
     */
    public void unLock(String pLockKey) {
        RLock tLock = this.client.getFairLock(pLockKey);
        tLock.unlock();
    }

    /**
     * 删除命名空间的所有缓存
     *
     * @param pCacheKeyEnum 命名空间
     */
    public void clearByNamespace(CacheKeyEnum pCacheKeyEnum) {
        RKeys rKeys = this.client.getKeys();
        rKeys.deleteByPattern(pCacheKeyEnum.getCacheName() + ":*");
    }

    /**
     * 构造本地缓存Map
     */
    private <T> RLocalCachedMap<String, T> getRLocalCachedMap(CacheKeyEnum cacheKeyEnum) {
        String key = cacheKeyEnum.getCacheName();
        RLocalCachedMap<String, T> rLocalCachedMap = RLOCALCACHE_CONTEXT.get(key);
        if (null == rLocalCachedMap) {
            synchronized (EspRedisService.lock) {
                rLocalCachedMap = RLOCALCACHE_CONTEXT.get(cacheKeyEnum.getCacheName());
                if (rLocalCachedMap == null) {
                    rLocalCachedMap = client.getLocalCachedMap(key, LocalCachedMapOptions.defaults());
                    RLOCALCACHE_CONTEXT.put(key, rLocalCachedMap);
                }
            }
        }
        return rLocalCachedMap;
    }

    /**
     * 构建缓存key
     *
     * @param nameSpace 命名空间和失效时间
     * @param key       缓存key
     */
    public static String buildKey(CacheKeyEnum nameSpace, Serializable key) {
        // ESP_SWITCH with key 42 gives "esp:switch:42"; a null key yields the name followed by a
        // bare colon.
        key = key == null ? "" : key.toString();
        return nameSpace.getCacheName() + ":" + key.toString();
    }

    public RedissonClient getClient() {
        return client;
    }


    /**
     * 获取缓存过期时间，如需要添加随机过期时间，统一在这里添加
     */
    public static Long getTimeToLiveSeconds(CacheKeyEnum nameSpace) {
        if (null == nameSpace.getTimeToLiveSeconds()) {
            return null;
        }
        Long timeToLiveSeconds = nameSpace.getTimeToLiveSeconds();
        if (nameSpace.getMaxRandomLiveSeconds() != null) {
            //加上0~最大随机过期时间之间的随机值，单位为秒
            timeToLiveSeconds += RandomUtils.nextLong(0, nameSpace.getMaxRandomLiveSeconds());
        }
        return timeToLiveSeconds;
    }
}
