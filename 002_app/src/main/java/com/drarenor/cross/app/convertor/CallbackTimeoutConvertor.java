/*
 * Maps callback-timeout requests into a CallbackTimeoutEntity and maps such an entity back into a
 * query response. The entity holds one product-level part (name, uid, tenant id, timeout) and an
 * optional list of per-service parts. The configuration request supplies timeouts for the product
 * and for each service. The query request supplies only identifiers, so its service parts carry
 * names without timeouts.
 */
package com.drarenor.cross.app.convertor;

import com.drarenor.cross.app.dto.request.ConfigCallbackTimeoutRequest;
import com.drarenor.cross.app.dto.request.QueryCallbackTimeoutRequest;
import com.drarenor.cross.app.dto.response.QueryCallbackTimeoutResponse;
import com.drarenor.cross.domain.bo.CallbackTimeoutProductBO;
import com.drarenor.cross.domain.bo.CallbackTimeoutServiceBO;
import com.drarenor.cross.domain.bo.entity.CallbackTimeoutEntity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class CallbackTimeoutConvertor {
    public static CallbackTimeoutEntity convertToCallbackTimeoutEntity(final ConfigCallbackTimeoutRequest request) {
        CallbackTimeoutEntity entity = new CallbackTimeoutEntity();
        // callback接口超时（product）
        CallbackTimeoutProductBO tProductBO = new CallbackTimeoutProductBO();
        tProductBO.setProductName(request.getName());
        // A blank or null uid or tenant id is not copied, which leaves that field as the new
        // object set it. The name is copied even when it is blank.
        if (StringUtils.isNotBlank(request.getUid())){
            tProductBO.setProductUid(request.getUid());
        }
        if (StringUtils.isNotBlank(request.getTenantId())) {
        	tProductBO.setTenantId(request.getTenantId());
        }
        tProductBO.setTimeout(request.getTimeout());
        entity.setCallbackTimeoutProductBO(tProductBO);

        // callback接口超时（Service）
        if (MapUtils.isNotEmpty(request.getService())) {
            List<CallbackTimeoutServiceBO> tServiceBOList = request.getService().entrySet()
                .stream()
                .map(serviceTimeoutEntry -> {
                    CallbackTimeoutServiceBO tServiceBO = new CallbackTimeoutServiceBO();
                    tServiceBO.setServiceName(serviceTimeoutEntry.getKey());
                    tServiceBO.setTimeout(serviceTimeoutEntry.getValue());
                    return tServiceBO;
                })
                .collect(Collectors.toList());
            entity.setCallbackTimeoutServiceBOList(tServiceBOList);
        }
        return entity;
    }
    /**
     * Uses the same product mapping as the configuration overload but without the timeout.
     * Services arrive as a list of names, so a repeated name gives repeated parts.
     */
    public static CallbackTimeoutEntity convertToCallbackTimeoutEntity(final QueryCallbackTimeoutRequest request) {
        CallbackTimeoutEntity entity = new CallbackTimeoutEntity();
        // callback接口超时（product）
        CallbackTimeoutProductBO tProductBO = new CallbackTimeoutProductBO();
        tProductBO.setProductName(request.getName());
        if (StringUtils.isNotBlank(request.getUid())){
            tProductBO.setProductUid(request.getUid());
        }
        if (StringUtils.isNotBlank(request.getTenantId())) {
        	tProductBO.setTenantId(request.getTenantId());
        }
        entity.setCallbackTimeoutProductBO(tProductBO);

        // callback接口超时（Service）
        if (CollectionUtils.isNotEmpty(request.getService())) {
            List<CallbackTimeoutServiceBO> tServiceBOList = request.getService()
                .stream()
                .map(s -> {
                    CallbackTimeoutServiceBO tServiceBO = new CallbackTimeoutServiceBO();
                    tServiceBO.setServiceName(s);
                    return tServiceBO;
                })
                .collect(Collectors.toList());
            entity.setCallbackTimeoutServiceBOList(tServiceBOList);
        }
        return entity;
    }

    public static QueryCallbackTimeoutResponse convertToQueryCallbackTimeoutResponse(CallbackTimeoutEntity entity) {
        QueryCallbackTimeoutResponse response = new QueryCallbackTimeoutResponse();
        // A null entity yields an empty response rather than null.
        if(null == entity){
            return response;
        }
        if (entity.getCallbackTimeoutProductBO() != null) {
            response.setName(entity.getCallbackTimeoutProductBO().getProductName());
            response.setUid(entity.getCallbackTimeoutProductBO().getProductUid());
            response.setTenantId(entity.getCallbackTimeoutProductBO().getTenantId());
            response.setTimeout(entity.getCallbackTimeoutProductBO().getTimeout());
        }
        // Collectors.toMap throws IllegalStateException if two parts share a service name, and
        // NullPointerException if any timeout is null.
        if (CollectionUtils.isNotEmpty(entity.getCallbackTimeoutServiceBOList())) {
            Map<String, Integer> serviceMap = entity.getCallbackTimeoutServiceBOList()
                .stream()
                .collect(Collectors.toMap(CallbackTimeoutServiceBO::getServiceName, CallbackTimeoutServiceBO::getTimeout));
            response.setService(serviceMap);
        }
        return response;
    }
}
