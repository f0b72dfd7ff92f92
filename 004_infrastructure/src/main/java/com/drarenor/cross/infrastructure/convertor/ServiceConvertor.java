package com.drarenor.cross.infrastructure.convertor;

import com.drarenor.cross.domain.bo.entity.ServiceEntity;
import com.drarenor.cross.domain.bo.entity.ServiceProdListEntity;
import com.drarenor.cross.domain.bo.entity.ServiceVersionEntity;
import com.drarenor.cross.infrastructure.database.entity.ServicePO;
import com.drarenor.cross.infrastructure.database.entity.ServiceVersionPO;
import com.drarenor.cross.infrastructure.database.entity.UnionServicePO;
import com.drarenor.cross.infrastructure.rpc.req.ServiceDuplicateAlarmReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.logging.log4j.ThreadContext;

/**
 * <pre>
 * 服务 Convertor
 * </pre>
 */
public class ServiceConvertor {

    /**
     * 轉換為 UnionServicePO; unionProductId and buildTime are left for the caller to set.
     *
     * @param service 服务 entity
     * @return UnionServicePO, service 為 null 時回傳 null
     */
    public static UnionServicePO convertToUnionServicePO(ServiceEntity service) {
        // unionProductId is not copied even when the entity's productId is set.
        if (null == service) {
            return null;
        }
        UnionServicePO tPO = new UnionServicePO();
        tPO.setId(service.getId());
        tPO.setName(service.getServiceName());
        tPO.setDescription(service.getServiceDescription());
        if (service.getVersion() != null) {
            // Only the version string is kept. The version entity's id and srvId are not stored,
            // and without a version the column stays null.
            tPO.setVersion(service.getVersion().getVersion());
        }
        return tPO;
    }

    /**
     * 轉換為 ServiceEntity (AGILE 产品的服务)
     *
     * @param po        服务 PO
     * @param versionPO 服务版本 PO, 可为 null (此时服务不带版本)
     * @return ServiceEntity, po 為 null 時回傳 null
     */
    public static ServiceEntity convertToBO(ServicePO po, ServiceVersionPO versionPO) {
        if (null == po) {
            return null;
        }
        ServiceEntity tService = new ServiceEntity();
        tService.setId(po.getId());
        tService.setProductId(po.getProductId());
        tService.setServiceName(po.getName());
        tService.setServiceDescription(po.getDescription());
        // Without a version PO the service has no version entity. The union form below always has
        // one.
        if (versionPO != null) {
            tService.setVersion(new ServiceVersionEntity(versionPO.getId(), versionPO.getSrvId(), versionPO.getVersion()));
        }
        return tService;
    }

    /**
     * 轉換為 ServiceEntity (联盟产品的服务); productId is the union product's id, and the version
     * entity carries the service's id as srvId and no id of its own.
     *
     * @param po 联盟服务 PO
     * @return ServiceEntity, po 為 null 時回傳 null
     */
    public static ServiceEntity convertToBO(UnionServicePO po) {
        if (null == po) {
            return null;
        }
        ServiceEntity tService = new ServiceEntity();
        tService.setId(po.getId());
        tService.setProductId(po.getUnionProductId());
        tService.setServiceName(po.getName());
        tService.setServiceDescription(po.getDescription());
        // A version entity is always made, even when the version string is null. Its id is null
        // because union services have no version table.
        tService.setVersion(new ServiceVersionEntity(null, po.getId(), po.getVersion()));
        return tService;
    }

    /**
     * 轉換為 ServicePO; the version is not part of it.
     *
     * @param service 服务 entity
     * @return ServicePO, service 為 null 時回傳 null
     */
    public static ServicePO convertToPO(ServiceEntity service) {
        if (null == service) {
            return null;
        }
        // Saving the version needs a separate ServiceVersionPO whose srvId is this service's id.
        ServicePO tPO = new ServicePO();
        tPO.setId(service.getId());
        tPO.setProductId(service.getProductId());
        tPO.setName(service.getServiceName());
        tPO.setDescription(service.getServiceDescription());
        return tPO;
    }

    /**
     * 轉換為服务重复告警: the one service name, the names of the products it is registered under
     * (sorted), the current time and the trace id of the thread.
     *
     * @param serviceProd 服务与其所属产品名称
     * @return ServiceDuplicateAlarmReq
     */
    public static ServiceDuplicateAlarmReq convertToDuplicateAlarmReq(ServiceProdListEntity serviceProd) {
        ServiceDuplicateAlarmReq tReq = new ServiceDuplicateAlarmReq();
        tReq.setCreatedTime(DateFormatUtils.format(new Date(), ServiceDuplicateAlarmReq.DATE_FORMAT));
        ServiceDuplicateAlarmReq.Custom tCustom = new ServiceDuplicateAlarmReq.Custom();
        // The list always holds exactly one service.
        tCustom.setServiceList(Collections.singletonList(serviceProd.getServiceName()));
        // The list is copied first so the entity's list is not reordered. A null list or a null
        // name throws.
        List<String> tProdNames = new ArrayList<>(serviceProd.getProductNames());
        Collections.sort(tProdNames);
        tCustom.setRegisteredProd(tProdNames);
        tReq.setCustom(tCustom);
        // Null when the current thread has no PtxId in its ThreadContext, for example a pool
        // thread that never set it.
        tReq.setPinpointId(ThreadContext.get("PtxId"));
        return tReq;
    }
}
