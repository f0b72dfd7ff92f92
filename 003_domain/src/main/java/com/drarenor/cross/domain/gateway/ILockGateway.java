package com.drarenor.cross.domain.gateway;

import com.drarenor.cross.domain.common.LockNamespaceEnum;

/**
 * 封装分布式锁 不限定底层使用mCache还是Redis
 *
 * ILockGateway
 */
public interface ILockGateway {

    /**
     * 解锁
     * @param lockNamespaceEnum
     * @param key
     */
    void unlock(LockNamespaceEnum lockNamespaceEnum, String key);

    /**
     * 加锁
     * @param lockNamespaceEnum
     * @param key
     * @return
     */
    boolean tryLock(LockNamespaceEnum lockNamespaceEnum, String key);

    /**
     * 加锁，带超时
     * @param lockNamespaceEnum
     * @param key
     * @param timeout  单位：秒
     * @return
     */
    boolean tryLock(LockNamespaceEnum lockNamespaceEnum, String key, int timeout);

    /**
     * 加锁，带重试
     * @param lockNamespaceEnum
     * @param key
     * @param retryTimes   重试次数
     * @param timeout  单位：秒
     * @return
     */
    boolean tryLock(LockNamespaceEnum lockNamespaceEnum, String key, int retryTimes, int timeout);
}
