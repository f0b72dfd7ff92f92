package com.drarenor.cross.infrastructure.gatewayimpl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarenor.cross.domain.bo.entity.ServiceEntity;
import com.drarenor.cross.domain.bo.entity.ServiceProdListEntity;
import com.drarenor.cross.domain.gateway.IServiceQueryGateway;
import com.drarenor.cross.infrastructure.cache.service.ServiceInfoCacheService;
import com.drarenor.cross.infrastructure.convertor.ServiceConvertor;
import com.drarenor.cross.infrastructure.database.entity.ProductPO;
import com.drarenor.cross.infrastructure.database.entity.ServicePO;
import com.drarenor.cross.infrastructure.database.entity.ServiceVersionPO;
import com.drarenor.cross.infrastructure.database.entity.UnionEAIPO;
import com.drarenor.cross.infrastructure.database.entity.UnionProductPO;
import com.drarenor.cross.infrastructure.database.entity.UnionServicePO;
import com.drarenor.cross.infrastructure.database.mapper.ProductMapper;
import com.drarenor.cross.infrastructure.database.mapper.ServiceMapper;
import com.drarenor.cross.infrastructure.database.mapper.ServiceVersionMapper;
import com.drarenor.cross.infrastructure.database.mapper.UnionEaiMapper;
import com.drarenor.cross.infrastructure.database.mapper.UnionProductMapper;
import com.drarenor.cross.infrastructure.database.mapper.UnionServiceMapper;
import com.drarenor.cross.infrastructure.rpc.mapper.AlarmSenderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

/**
 * Reads services: those of AGILE products from the service and service_version tables, those of
 * STANDARD (union) products from union_service, first through the union service cache.
 */
@Component
public class ServiceQueryGateway implements IServiceQueryGateway {

    private static final Log log = LogFactory.getLog(ServiceQueryGateway.class);

    private final ServiceMapper serviceMapper;

    private final ServiceVersionMapper serviceVersionMapper;

    private final ProductMapper productMapper;

    private final UnionEaiMapper unionEaiMapper;

    private final UnionProductMapper unionProductMapper;

    private final UnionServiceMapper unionServiceMapper;

    private final ServiceInfoCacheService serviceInfoCacheService;

    private final AlarmSenderMapper alarmSenderMapper;

    public ServiceQueryGateway(ServiceMapper serviceMapper, ServiceVersionMapper serviceVersionMapper, ProductMapper productMapper, UnionEaiMapper unionEaiMapper, UnionProductMapper unionProductMapper, UnionServiceMapper unionServiceMapper, ServiceInfoCacheService serviceInfoCacheService, AlarmSenderMapper alarmSenderMapper) {
        this.serviceMapper = serviceMapper;
        this.serviceVersionMapper = serviceVersionMapper;
        this.productMapper = productMapper;
        this.unionEaiMapper = unionEaiMapper;
        this.unionProductMapper = unionProductMapper;
        this.unionServiceMapper = unionServiceMapper;
        this.serviceInfoCacheService = serviceInfoCacheService;
        this.alarmSenderMapper = alarmSenderMapper;
    }

    /**
     * The AGILE service of that name, with its version (null when it has no version row). With
     * matchPsm the service must belong to productId; without it productId is ignored and the
     * service of that name with the lowest id, under any product, is returned. Null when none.
     */
    @Override
    public ServiceEntity getSrvByName(Long productId, String name, boolean matchPsm) {
        // The product condition is added only when matchPsm is true.
        List<ServicePO> tServices = serviceMapper.selectList(Wrappers.<ServicePO>lambdaQuery()
                .eq(matchPsm, ServicePO::getProductId, productId)
                .eq(ServicePO::getName, name)
                .orderByAsc(ServicePO::getId));
        if (CollectionUtils.isEmpty(tServices)) {
            return null;
        }
        // When several services share the name, the one with the lowest id is used.
        return toServiceEntity(tServices.get(0));
    }

    /**
     * The AGILE service of that name under the product whose id is given, as text, in enterprise.
     * No cache holds AGILE services, so this reads the database. Null when enterprise is not a
     * number or there is no such service.
     */
    @Override
    public ServiceEntity findService(String name, String enterprise) {
        // Only digit strings pass isNumeric, so a blank, signed or decimal enterprise gives null;
        // a digit string beyond the long range still makes Long.valueOf throw
        // NumberFormatException.
        if (!StringUtils.isNumeric(enterprise)) {
            return null;
        }
        return getSrvByName(Long.valueOf(enterprise), name, true);
    }

    /**
     * The service of that name of the union product with uid priority under the EAI with uid
     * enterprise. Reads the union service cache (key "eaiUid:prodUid") and, when Redis is off or
     * holds no entry for the product, the database. Null when there is no such service.
     */
    @Override
    public ServiceEntity findUnionService(String name, String enterprise, String priority) {
        Map<String, UnionServicePO> tServiceMap = serviceInfoCacheService.getUnionServices(enterprise, priority);
        // A non-null map is final even when it lacks the name: the result is then null and the
        // database is not read.
        if (tServiceMap != null) {
            return ServiceConvertor.convertToBO(tServiceMap.get(name));
        }
        // enterprise is taken as an EAI uid here; that EAI's id links its union products.
        UnionEAIPO tEai = unionEaiMapper.selectOne(Wrappers.<UnionEAIPO>lambdaQuery().eq(UnionEAIPO::getUid, enterprise));
        if (tEai == null) {
            return null;
        }
        List<UnionProductPO> tProducts = unionProductMapper.selectList(Wrappers.<UnionProductPO>lambdaQuery()
                .eq(UnionProductPO::getEaiId, tEai.getId())
                .eq(UnionProductPO::getUid, priority));
        if (CollectionUtils.isEmpty(tProducts)) {
            return null;
        }
        // Only the first union product found is searched, and among services of the same name the
        // lowest id is used.
        List<UnionServicePO> tServices = unionServiceMapper.selectList(Wrappers.<UnionServicePO>lambdaQuery()
                .eq(UnionServicePO::getUnionProductId, tProducts.get(0).getId())
                .eq(UnionServicePO::getName, name)
                .orderByAsc(UnionServicePO::getId));
        return CollectionUtils.isEmpty(tServices) ? null : ServiceConvertor.convertToBO(tServices.get(0));
    }

    /**
     * Names of the AGILE product's services, in id order; empty when it has none.
     */
    @Override
    public List<String> getSrvByProdId(Long productId) {
        return serviceMapper.selectList(Wrappers.<ServicePO>lambdaQuery()
                        .eq(ServicePO::getProductId, productId)
                        .orderByAsc(ServicePO::getId))
                .stream().map(ServicePO::getName).collect(Collectors.toList());
    }

    /**
     * The AGILE product's services with their versions, in id order; empty when it has none.
     */
    public List<ServiceEntity> getSrvEntitiesByProdId(Long productId) {
        List<ServicePO> tServices = serviceMapper.selectList(Wrappers.<ServicePO>lambdaQuery()
                .eq(ServicePO::getProductId, productId)
                .orderByAsc(ServicePO::getId));
        if (tServices.isEmpty()) {
            return new ArrayList<>();
        }
        // the first version row of each service, as in toServiceEntity
        Map<Long, ServiceVersionPO> tVersions = new HashMap<>();
        serviceVersionMapper.selectList(Wrappers.<ServiceVersionPO>lambdaQuery()
                        .in(ServiceVersionPO::getSrvId, tServices.stream().map(ServicePO::getId).collect(Collectors.toList()))
                        .orderByAsc(ServiceVersionPO::getId))
                .forEach(one -> tVersions.putIfAbsent(one.getSrvId(), one));
        // A service with no version row gets a null version from the map.
        return tServices.stream().map(po -> ServiceConvertor.convertToBO(po, tVersions.get(po.getId())))
                .collect(Collectors.toList());
    }

    /**
     * One page of the union product's services, in id order, whose names contain srvName (all when
     * srvName is blank; all union products when productId is null). The records are
     * ServiceEntity; current, size and total are those of pageObj.
     */
    @Override
    public Page getUnionServiceList(Long productId, String srvName, Page pageObj) {
        // Only current and size are taken from pageObj for the query.
        Page<UnionServicePO> tPage = unionServiceMapper.selectPage(new Page<>(pageObj.getCurrent(), pageObj.getSize()),
                Wrappers.<UnionServicePO>lambdaQuery()
                        .eq(productId != null, UnionServicePO::getUnionProductId, productId)
                        .like(StringUtils.isNotBlank(srvName), UnionServicePO::getName, srvName)
                        .orderByAsc(UnionServicePO::getId));
        // Rebuilt so the records are ServiceEntity while current, size and total stay those of the
        // query.
        Page<ServiceEntity> tResult = new Page<>(tPage.getCurrent(), tPage.getSize(), tPage.getTotal());
        tResult.setRecords(tPage.getRecords().stream().map(ServiceConvertor::convertToBO).collect(Collectors.toList()));
        return tResult;
    }

    /**
     * For each distinct name asked, in the order asked, the names of the valid AGILE products that
     * have a service of that name (an empty set when none has). Products sharing a name count once;
     * deleted (isvalid false) products, which keep their service rows, do not count.
     */
    @Override
    public List<ServiceProdListEntity> queryServiceWithProductNames(List<String> srvNameList) {
        if (CollectionUtils.isEmpty(srvNameList)) {
            return new ArrayList<>();
        }
        Map<String, ServiceProdListEntity> tResult = new LinkedHashMap<>();
        // putIfAbsent drops repeated names and keeps their first place; for example [a, b, a]
        // gives entries a and b.
        srvNameList.forEach(name -> tResult.putIfAbsent(name, new ServiceProdListEntity(name)));

        List<ServicePO> tServices = serviceMapper.selectList(Wrappers.<ServicePO>lambdaQuery()
                .in(ServicePO::getName, tResult.keySet()));
        // distinct so each product is asked for once; several services of one product give one id.
        List<Long> tProductIds = tServices.stream().map(ServicePO::getProductId).distinct().collect(Collectors.toList());
        // With no matching services the product query is skipped and every entry keeps its empty
        // set.
        if (!tProductIds.isEmpty()) {
            Map<Long, String> tProductNames = new LinkedHashMap<>();
            productMapper.selectList(Wrappers.<ProductPO>lambdaQuery()
                            .in(ProductPO::getId, tProductIds)
                            .eq(ProductPO::getIsvalid, true))
                    .forEach(po -> tProductNames.put(po.getId(), po.getName()));
            tServices.forEach(srv -> {
                ServiceProdListEntity tEntity = tResult.get(srv.getName());
                String tProductName = tProductNames.get(srv.getProductId());
                if (tEntity != null && tProductName != null) {
                    // Two valid products both named P with a service S give S the one name P.
                    tEntity.getProductNames().add(tProductName);
                }
            });
        }
        return new ArrayList<>(tResult.values());
    }

    /**
     * Sends one duplicate-service alarm per entry given. The alarm has no tenant field, so tenantId
     * is only logged.
     */
    @Override
    public void alarmDuplicateService(List<ServiceProdListEntity> serviceProdList, String tenantId) {
        // A null or empty list sends no alarm.
        if (CollectionUtils.isEmpty(serviceProdList)) {
            return;
        }
        serviceProdList.forEach(one -> {
            // Logged before sending, so the entry is recorded even when the send throws.
            log.warn("服务名称重复, tenantId: " + tenantId + "; service: " + one.getServiceName()
                    + "; products: " + one.getProductNames());
            alarmSenderMapper.sendServiceDuplicateAlarm(ServiceConvertor.convertToDuplicateAlarmReq(one));
        });
    }

    /**
     * The service with its first version row, if any.
     */
    private ServiceEntity toServiceEntity(ServicePO po) {
        ServiceVersionPO tVersion = serviceVersionMapper.selectOne(Wrappers.<ServiceVersionPO>lambdaQuery()
                .eq(ServiceVersionPO::getSrvId, po.getId())
                .orderByAsc(ServiceVersionPO::getId));
        return ServiceConvertor.convertToBO(po, tVersion);
    }
}
