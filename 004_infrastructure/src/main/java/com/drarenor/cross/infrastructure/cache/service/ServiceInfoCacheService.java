package com.drarenor.cross.infrastructure.cache.service;

import com.drarenor.cross.infrastructure.cache.CacheKeyEnum;
import com.drarenor.cross.infrastructure.database.entity.UnionProductPO;
import com.drarenor.cross.infrastructure.database.entity.UnionServicePO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.stereotype.Component;

/**
 * Services of union products kept in Redis: one entry per EAI uid and product uid, under the key
 * "eaiUid:prodUid", holding a map from service name to service.
 */
@Component
public class ServiceInfoCacheService {
    private final EspRedisService espRedisService;

    public ServiceInfoCacheService(EspRedisService espRedisService) {
        this.espRedisService = espRedisService;
    }

    /**
     * Writes one entry per product, replacing what was cached for it. When services repeat a name,
     * the first one is kept. Does nothing when Redis is disabled.
     */
    public void addUnionService(String eaiUid, List<Pair<UnionProductPO, List<UnionServicePO>>> prodServices) {
        if (espRedisService.isEnable()) {
            prodServices.forEach(prodService -> {
                // A fresh map per product, so each Redis entry holds only that product's services.
                Map<String, UnionServicePO> tServiceMap = new HashMap<>();
                // Duplicate names keep whichever service comes first in the list, so the list's
                // order decides which one is cached.
                prodService.getRight().forEach(servicePO -> tServiceMap.putIfAbsent(servicePO.getName(), servicePO));
                // Example: EAI uid "E1" and product uid "P1" give the key "E1:P1".
                espRedisService.put(CacheKeyEnum.ESP_UNION_SERVICE_INFO_NEW, buildKey(eaiUid, prodService.getLeft().getUid()), tServiceMap);
            });
        }
    }

    /**
     * Removes the entries of the given products of the EAI. Does nothing when Redis is disabled.
     */
    public void deleteUnionService(String eaiUid, List<String> prodUids) {
        if (espRedisService.isEnable()) {
            // An empty list removes nothing. Entries of other EAIs are never touched, since the
            // EAI uid is part of every key.
            prodUids.forEach(prodUid -> espRedisService.remove(CacheKeyEnum.ESP_UNION_SERVICE_INFO_NEW, buildKey(eaiUid, prodUid)));
        }
    }

    /**
     * The services of a product of the EAI by name, or null when Redis is disabled or holds none.
     */
    public Map<String, UnionServicePO> getUnionServices(String eaiUid, String prodUid) {
        return espRedisService.isEnable()
                ? espRedisService.get(CacheKeyEnum.ESP_UNION_SERVICE_INFO_NEW, buildKey(eaiUid, prodUid)) : null;
    }

    /**
     * deleteUnionService and getUnionServices must build the same key as addUnionService, or they
     * miss the entries it wrote.
     */
    private String buildKey(String eaiUid, String prodUid) {
        return eaiUid + ":" + prodUid;
    }
}
