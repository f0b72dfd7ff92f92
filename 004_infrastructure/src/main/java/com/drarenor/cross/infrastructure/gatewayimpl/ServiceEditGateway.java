package com.drarenor.cross.infrastructure.gatewayimpl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.bo.entity.ServiceEntity;
import com.drarenor.cross.domain.gateway.IServiceEditGateway;
import com.drarenor.cross.infrastructure.convertor.ServiceConvertor;
import com.drarenor.cross.infrastructure.database.entity.ServicePO;
import com.drarenor.cross.infrastructure.database.entity.ServiceVersionPO;
import com.drarenor.cross.infrastructure.database.mapper.ServiceMapper;
import com.drarenor.cross.infrastructure.database.mapper.ServiceVersionMapper;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Writes the services of AGILE products: the service table and its service_version rows.
 */
@Component
public class ServiceEditGateway implements IServiceEditGateway {

    private final ServiceMapper serviceMapper;

    private final ServiceVersionMapper serviceVersionMapper;

    public ServiceEditGateway(ServiceMapper serviceMapper, ServiceVersionMapper serviceVersionMapper) {
        this.serviceMapper = serviceMapper;
        this.serviceVersionMapper = serviceVersionMapper;
    }

    /**
     * Inserts the service under the product, or updates the product's service of the same name,
     * and likewise its version row. The entity gets back its id and the product id, and its version
     * entity its id and srvId. A service with no version entity keeps the version row it has, and
     * a null description leaves the stored one as it is (updateById skips null fields).
     */
    @Override
    @Transactional(value = "espTransactionManager")
    public void saveOrUpdateSrv(ProductEntity productEntity, ServiceEntity serviceEntity) {
        ServicePO tPO = ServiceConvertor.convertToPO(serviceEntity);
        tPO.setProductId(productEntity.getId());
        // When several rows share product and name, the one with the lowest id is updated and the
        // others are left as they are.
        List<ServicePO> tExisting = serviceMapper.selectList(Wrappers.<ServicePO>lambdaQuery()
                .eq(ServicePO::getProductId, productEntity.getId())
                .eq(ServicePO::getName, serviceEntity.getServiceName())
                .orderByAsc(ServicePO::getId));
        // A null id here means the product has no service of that name yet, so a new row is
        // written.
        tPO.setId(tExisting.isEmpty() ? null : tExisting.get(0).getId());
        serviceMapper.saveOrUpdate(tPO);
        // Read after the save, so a new row's generated id reaches the caller.
        serviceEntity.setId(tPO.getId());
        serviceEntity.setProductId(tPO.getProductId());

        // Without a version entity the version rows are not touched.
        if (serviceEntity.getVersion() != null) {
            ServiceVersionPO tVersionPO = new ServiceVersionPO();
            ServiceVersionPO tExistingVersion = serviceVersionMapper.selectOne(Wrappers.<ServiceVersionPO>lambdaQuery()
                    .eq(ServiceVersionPO::getSrvId, tPO.getId())
                    .orderByAsc(ServiceVersionPO::getId));
            // The existing version row's id is reused, so an update overwrites that row instead of
            // adding another.
            tVersionPO.setId(tExistingVersion == null ? null : tExistingVersion.getId());
            // tPO's id is set by the save above, also for a newly inserted service.
            tVersionPO.setSrvId(tPO.getId());
            tVersionPO.setVersion(serviceEntity.getVersion().getVersion());
            serviceVersionMapper.saveOrUpdate(tVersionPO);
            serviceEntity.getVersion().setId(tVersionPO.getId());
            serviceEntity.getVersion().setSrvId(tPO.getId());
        }
    }

    /**
     * Deletes the product's services of the entity's name and all their version rows.
     */
    @Override
    @Transactional(value = "espTransactionManager")
    public void deleteSrv(ProductEntity productEntity, ServiceEntity serviceEntity) {
        deleteServices(serviceMapper.selectList(Wrappers.<ServicePO>lambdaQuery()
                .eq(ServicePO::getProductId, productEntity.getId())
                .eq(ServicePO::getName, serviceEntity.getServiceName())));
    }

    /**
     * Deletes all services of the product and their version rows.
     */
    @Override
    @Transactional(value = "espTransactionManager")
    public void deleteSrvByProduct(ProductEntity productEntity) {
        deleteServices(serviceMapper.selectList(Wrappers.<ServicePO>lambdaQuery()
                .eq(ServicePO::getProductId, productEntity.getId())));
    }

    private void deleteServices(List<ServicePO> services) {
        // Returns early, so no statement is built with an empty id list.
        if (services.isEmpty()) {
            return;
        }
        List<Long> tIds = services.stream().map(ServicePO::getId).collect(Collectors.toList());
        // Version rows go before their services, so no version row is left with the srvId of a
        // removed service.
        serviceVersionMapper.delete(Wrappers.<ServiceVersionPO>lambdaQuery().in(ServiceVersionPO::getSrvId, tIds));
        serviceMapper.deleteBatchIds(tIds);
    }
}
