package com.drarenor.cross.domain.gateway;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarenor.cross.domain.bo.entity.ServiceEntity;
import com.drarenor.cross.domain.bo.entity.ServiceProdListEntity;

import java.util.List;

/**
 * IServiceQueryGateway
 */
public interface IServiceQueryGateway  {

    /**
     * getSrvByName
     * @param productId
     * @param name
     * @param matchPsm
     * @return
     */
    ServiceEntity getSrvByName(Long productId, String name, boolean matchPsm);

    /**
     * 从cache找 desService
     * @param name
     * @return
     */
    ServiceEntity findService(String name, String enterprise);

    /**
     * 從cache找 desService  联合产品
     * @param name
     * @return
     */
    ServiceEntity findUnionService(String name, String enterprise, String priority);

    /**
     * getSrvByProdId
     * @param productId
     * @return
     */
    List<String> getSrvByProdId(Long productId);

    /**
     * getUnionServiceList
     * @param productId
     * @param srvName
     * @param pageObj
     * @return
     */
    Page getUnionServiceList(Long productId, String srvName, Page pageObj);

    /**
     * queryServiceWithProductNames
     * @param srvNameList
     * @return
     */
    List<ServiceProdListEntity> queryServiceWithProductNames(List<String> srvNameList);

    /**
     * alarmDuplicateService
     * @param serviceProdList
     * @param tenantId
     */
    void alarmDuplicateService(List<ServiceProdListEntity> serviceProdList, String tenantId);
}
