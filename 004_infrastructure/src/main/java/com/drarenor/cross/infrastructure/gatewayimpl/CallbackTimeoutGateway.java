/*
 * Stores per-product and per-service callback timeout settings in the database and reloads their
 * cache. saveOrDelete loads the rows that match the request's product and service names and keys
 * them by product plus service name. It then updates, deletes or inserts a row for each request
 * item that carries a timeout, and after commit it queues a full cache reload on a shared
 * single-thread executor. find reads the rows for one product and splits them by stored type into
 * one product timeout and a list of service timeouts.
 */
package com.drarenor.cross.infrastructure.gatewayimpl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarenor.cross.domain.bo.CallbackTimeoutDataBO;
import com.drarenor.cross.domain.bo.CallbackTimeoutProductBO;
import com.drarenor.cross.domain.bo.CallbackTimeoutServiceBO;
import com.drarenor.cross.domain.bo.entity.CallbackTimeoutEntity;
import com.drarenor.cross.domain.enums.CallbackTimeoutTypeEnum;
import com.drarenor.cross.domain.gateway.ICallbackTimeoutGateway;
import com.drarenor.cross.infrastructure.cache.service.CallbackTimeoutCacheMapper;
import com.drarenor.cross.infrastructure.database.entity.CallbackTimeoutPO;
import com.drarenor.cross.infrastructure.database.mapper.CallbackTimeoutMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

@Component
public class CallbackTimeoutGateway implements ICallbackTimeoutGateway {
    private CallbackTimeoutMapper callbackTimeoutMapper;

    private CallbackTimeoutCacheMapper callbackTimeoutCacheMapper;

    /**
     * Static, so one worker thread is shared by every instance, and reload tasks run one at a time
     * in submission order rather than overlapping.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    public CallbackTimeoutGateway(CallbackTimeoutMapper callbackTimeoutMapper, CallbackTimeoutCacheMapper callbackTimeoutCacheMapper){
        this.callbackTimeoutMapper = callbackTimeoutMapper;
        this.callbackTimeoutCacheMapper = callbackTimeoutCacheMapper;
    }

    /**
     * 修改或删除数据库及缓存中的回调超时时限设置
     * @param callbackTimeoutDataBOList
     */
    @Transactional(value = "espTransactionManager")
    public void saveOrDelete(List<CallbackTimeoutDataBO> callbackTimeoutDataBOList) {
        //1.从数据库中获取当前已经存在的回调超时设置
        Set<String> productNames = callbackTimeoutDataBOList.stream()
                .map(CallbackTimeoutDataBO::getProductName)
                .collect(Collectors.toSet());
        // Null service names are dropped because SQL IN never matches NULL; rows without a service
        // name are matched by the isNull branch below instead.
        Set<String> serviceNames = callbackTimeoutDataBOList.stream()
                .map(CallbackTimeoutDataBO::getServiceName)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
        LambdaQueryWrapper<CallbackTimeoutPO> queryWrapper = Wrappers.lambdaQuery(CallbackTimeoutPO.class);
        // Matches rows whose product is requested and whose service is either requested or null;
        // with no service names at all, only null-service rows are fetched. Product and service
        // sets are matched independently, so a requested service under a different requested
        // product can also come back; such rows are just never looked up in the map.
        queryWrapper.in(CallbackTimeoutPO::getProductName,productNames)
                        .and(wrapper -> {
                            if (CollectionUtils.isNotEmpty(serviceNames)) {
                                wrapper.in(CallbackTimeoutPO::getServiceName, serviceNames)
                                        .or()
                                        .isNull(CallbackTimeoutPO::getServiceName);
                            } else {
                                wrapper.isNull(CallbackTimeoutPO::getServiceName);
                            }
                        });
        List<CallbackTimeoutPO> existingRecords = callbackTimeoutMapper.selectList(queryWrapper);
        // The key is product, "_" and service name, and string concatenation turns a null service
        // into the text "null", so product P with no service is "P_null" on both the row side and
        // the request side. Collectors.toMap throws IllegalStateException if two rows produce the
        // same key.
        Map<String ,CallbackTimeoutPO> existingMap = existingRecords.stream()
                .collect(Collectors.toMap(
                        record -> record.getProductName() + "_" + record.getServiceName(),
                        record -> record
                ));

        // 2. 处理每条请求数据
        callbackTimeoutDataBOList.forEach(callbackTimeoutBO -> {
            //如果请求中的回调超时时限为null，跳出本次流程
            if (callbackTimeoutBO.getTimeout() == null) {
                // Returning from the lambda skips only this item; the rest of the list is still
                // processed.
                return;
            }
            String key = callbackTimeoutBO.getProductName() + "_" + callbackTimeoutBO.getServiceName();
            CallbackTimeoutPO callbackTimeoutPO = existingMap.get(key);
            if (callbackTimeoutPO != null) {
                //如果请求中的回调超时时限不为0，更新数据库中数据的回调超时时限
                if (callbackTimeoutBO.getTimeout() != 0) {
                    //存在且回调超时时限不为0，更新
                    callbackTimeoutPO.setTimeout(callbackTimeoutBO.getTimeout());
                    callbackTimeoutMapper.updateById(callbackTimeoutPO);
                } else {
                    // A timeout of 0 removes the setting; when no row exists, a 0 request does
                    // nothing because of the insert check below.
                    callbackTimeoutMapper.deleteById(callbackTimeoutPO.getId());
                }
            } else {
                //如果请求中的回调超时时限不为0，增加数据
                if (callbackTimeoutBO.getTimeout() != 0) {
                    callbackTimeoutPO = new CallbackTimeoutPO();
                    // find reads this string back with CallbackTimeoutTypeEnum.valueOf, so it has
                    // to equal one of that enum's constant names.
                    callbackTimeoutPO.setType(callbackTimeoutBO.getType().toString());
                    callbackTimeoutPO.setProductName(callbackTimeoutBO.getProductName());
                    callbackTimeoutPO.setServiceName(callbackTimeoutBO.getServiceName());
                    callbackTimeoutPO.setTimeout(callbackTimeoutBO.getTimeout());
                    callbackTimeoutMapper.insert(callbackTimeoutPO);
                }
            }
        });
        // The cache reload is handed to its thread only once this transaction has committed, so it
        // reads the saved rows; a save that rolls back reloads nothing.
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
            @Override
            public void afterCommit() {
                executorService.execute(()-> callbackTimeoutCacheMapper.loadCache());
            }
        });
    }

    /**
     * 根据传入的产品名称与服务名称列表生成对应的回调超时设置结构
     * @param product
     * @param serviceList
     * @return
     */
    public CallbackTimeoutEntity find(CallbackTimeoutProductBO product, List<CallbackTimeoutServiceBO> serviceList) {
        LambdaQueryWrapper<CallbackTimeoutPO> queryWrapper = Wrappers.lambdaQuery(CallbackTimeoutPO.class);
        queryWrapper.eq(CallbackTimeoutPO::getProductName, product.getProductName());
        // With a null or empty service list no service filter is added, so every row of the
        // product, of either type, is returned.
        if (CollectionUtils.isNotEmpty(serviceList)) {
            Set<String> serviceNameSet = serviceList.stream().map(CallbackTimeoutServiceBO::getServiceName).collect(Collectors.toSet());
            queryWrapper.and(wrapper -> wrapper.in(CallbackTimeoutPO::getServiceName, serviceNameSet)
                    .or()
                    .isNull(CallbackTimeoutPO::getServiceName));
        }
        List<CallbackTimeoutPO> callbackTimeoutPOList = callbackTimeoutMapper.selectList(queryWrapper);
        CallbackTimeoutEntity entity = new CallbackTimeoutEntity();
        CallbackTimeoutProductBO productBO = new CallbackTimeoutProductBO();
        List<CallbackTimeoutServiceBO> serviceBOList = new ArrayList<>();
        callbackTimeoutPOList.forEach(po ->{
            // valueOf throws IllegalArgumentException for a stored type that is not a constant
            // name, which aborts the whole lookup.
            CallbackTimeoutTypeEnum type = CallbackTimeoutTypeEnum.valueOf(po.getType());
            switch (type){
                // The single productBO instance is reused, so if several PRODUCT rows come back,
                // the last one read wins.
                case PRODUCT:
                    productBO.setProductName(po.getProductName());
                    productBO.setTimeout(po.getTimeout());
                    entity.setCallbackTimeoutProductBO(productBO);
                    break;
                case SERVICE:
                    CallbackTimeoutServiceBO serviceBO = new CallbackTimeoutServiceBO();
                    serviceBO.setServiceName(po.getServiceName());
                    serviceBO.setTimeout(po.getTimeout());
                    serviceBOList.add(serviceBO);
                    break;
            }
        });
        // The product and service parts stay unset when no matching rows exist, so an unknown
        // product yields an entity with neither part filled.
        if (CollectionUtils.isNotEmpty(serviceBOList)) {
            entity.setCallbackTimeoutServiceBOList(serviceBOList);
        }
        return entity;
    }
}
