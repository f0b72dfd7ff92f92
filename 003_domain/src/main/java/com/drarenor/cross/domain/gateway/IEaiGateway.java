package com.drarenor.cross.domain.gateway;

import com.drarenor.cross.domain.bo.EaiBO;
import com.drarenor.cross.domain.bo.entity.EaiEntity;
import com.drarenor.cross.domain.bo.entity.EaiTenantEntity;
import com.drarenor.cross.domain.state.StateEnum;

import java.util.List;

/**
 * IEaiGateway
 */
public interface IEaiGateway {

    /**
     * 查询eai
     * @param eaiUid
     * @return
     */
    EaiEntity queryEai(String eaiUid);

    /**
     *
     * 查询eai
     * @param id
     * @return
     */
    EaiEntity queryEai(Long id);

    /**
     * 查询联合产品
     * @param tenantId
     * @return
     */
    EaiBO queryEaiWithUnionProductByTenantId(String tenantId);


    /**
     * 新增eai
     * @param eai
     */
    void addEai(EaiBO eai);

    /**
     * 更新eai
     * @param eai
     */
    void updateEai(EaiBO eai);

    /**
     * 更新eai状态
     * @param id
     * @param stateEnum
     */
    void updateEaiStatus(Long id, StateEnum stateEnum);

    /**
     * 删除eai
     * @param eai
     */
    void deleteEai(EaiEntity eai);

    /**
     * 通过key查询eai
     * @param key
     * @return
     */
    EaiEntity getEaiInCache(String key);

    /**
     * 保存eai到cache
     * @param eai
     */
    void saveEaiCache(EaiEntity eai);

    /**
     * This overload takes a BO plus a tenant id rather than an entity, so the caller supplies the
     * tenant.
     */
    void saveEaiCache(EaiBO eaiBO, String tenantId);

    /**
     * Reads via cache keyed by tenant; getEaiByTenantId is the variant that always reads the
     * database.
     */
    EaiEntity getEaiInCacheByTenantId(String tenantId);
    
    /**
     * 透過 tenantId 從資料庫查找 eai,不快取
     * @param tenantId
     * @return
     */
    public EaiEntity getEaiByTenantId(String tenantId);

    /**
     * queryOtherEaiTenantByTenantIds
     * @param tenantIdList
     * @param eaiUid
     * @return
     */
    List<EaiTenantEntity> queryOtherEaiTenantByTenantIds(List<String> tenantIdList, String eaiUid);
}
