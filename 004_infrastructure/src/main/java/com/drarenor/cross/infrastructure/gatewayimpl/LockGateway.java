/*
 * Provides named locks through the Redis service when it reports itself enabled, and otherwise
 * through fair in-process ReentrantLocks kept in a static map. Each method prefixes the key with
 * the namespace name, so the same key in different namespaces is a separate lock. The local
 * fallback guards only threads of this JVM, and a ReentrantLock must be released by the thread
 * that acquired it.
 */
package com.drarenor.cross.infrastructure.gatewayimpl;

import com.drarenor.cross.domain.common.LockNamespaceEnum;
import com.drarenor.cross.domain.gateway.ILockGateway;
import com.drarenor.cross.infrastructure.cache.service.EspRedisService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

@Component
public class LockGateway implements ILockGateway {

    private static final Log log = LogFactory.getLog(LockGateway.class);

    /**
     * Static and never pruned, so one lock object per key lives as long as the process and all
     * instances share it.
     */
    private static Map<String, Lock> lockMap = new ConcurrentHashMap<>();

    private final EspRedisService espRedisService;

    public LockGateway(EspRedisService espRedisService) {
        this.espRedisService = espRedisService;
    }

    @Override
    public void unlock(LockNamespaceEnum lockNamespace, String key) {
        // The namespace name plus the key, e.g. a namespace named ORDER with key 42 gives ORDER42.
        // The tryLock methods build the same string, so both reach one lock.
        key = lockNamespace.getName() + key;

        try {
            // The release goes to the same backend as the acquire only while isEnable gives the
            // same answer it gave at lock time.
            if (espRedisService.isEnable()) {
                espRedisService.unLock(key);
            } else {
                // The lock stays in the map, so a thread still waiting on it and a later tryLock
                // share one lock. If the key was never locked, the null throws and only a log
                // entry results.
                Lock tLock = lockMap.get(key);
                tLock.unlock();
            }
        } catch (Exception e) {
            log.error(String.format("key: %s unlock failed", key), e);
        }
    }

    @Override
    public boolean tryLock(LockNamespaceEnum lockNamespace, String key) {
        key = lockNamespace.getName() + key;

        try {
            if (espRedisService.isEnable()) {
                return espRedisService.tryLock(key);
            } else {
                // computeIfAbsent is atomic on ConcurrentHashMap, so concurrent first callers get
                // the same lock, and fair ordering hands it to the longest waiter.
                Lock tLock = lockMap.computeIfAbsent(key, k -> new ReentrantLock(true));
                // The local wait is fixed at three seconds; the call returns false if the lock is
                // still held by then.
                return tLock.tryLock(3, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            log.error(String.format("key: %s lock failed", key), e);
        }

        return true;
    }

    @Override
    public boolean tryLock(LockNamespaceEnum lockNamespace, String key, int waitSeconds) {
        key = lockNamespace.getName() + key;

        try {
            if (espRedisService.isEnable()) {
                return espRedisService.tryLock(key, waitSeconds);
            } else {
                Lock tLock = lockMap.computeIfAbsent(key, k -> new ReentrantLock(true));
                // Waits up to waitSeconds; with zero or less it tries once without waiting.
                return tLock.tryLock(waitSeconds, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            log.error(String.format("key: %s lock failed", key), e);
        }

        return true;
    }

    @Override
    public boolean tryLock(LockNamespaceEnum lockNamespace, String key, int waitSeconds, int maxLockSecond) {
        key = lockNamespace.getName() + key;

        try {
            if (espRedisService.isEnable()) {
                return espRedisService.tryLock(key, waitSeconds, maxLockSecond);
            } else {
                Lock tLock = lockMap.computeIfAbsent(key, k -> new ReentrantLock(true));
                return tLock.tryLock(waitSeconds, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            log.error(String.format("key: %s lock failed", key), e);
        }

        return true;
    }
}
