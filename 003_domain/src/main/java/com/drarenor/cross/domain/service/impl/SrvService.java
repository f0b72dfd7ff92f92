package com.drarenor.cross.domain.service.impl;

import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.bo.entity.ServiceEntity;
import com.drarenor.cross.domain.bo.entity.ServiceProdListEntity;
import com.drarenor.cross.domain.gateway.IServiceEditGateway;
import com.drarenor.cross.domain.gateway.IServiceQueryGateway;
import com.drarenor.cross.domain.service.ISrvService;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

/**
 * Registers and unregisters the services of AGILE products, and reports service names registered
 * under more than one product.
 */
@Service
public class SrvService implements ISrvService {

	private static final Log log = LogFactory.getLog(SrvService.class);

	private final IServiceQueryGateway serviceQueryGateway;

	private final IServiceEditGateway serviceEditGateway;

	public SrvService(IServiceQueryGateway serviceQueryGateway, IServiceEditGateway serviceEditGateway) {
		this.serviceQueryGateway = serviceQueryGateway;
		this.serviceEditGateway = serviceEditGateway;
	}

	/**
	 * Saves the service and its version under the product, adding it or updating the product's
	 * service of the same name. False, and logged, when saving fails.
	 */
	@Override
	public boolean regService(ProductEntity pDynamicProduct, ServiceEntity pService) {
		try {
			this.serviceEditGateway.saveOrUpdateSrv(pDynamicProduct, pService);
			return true;
		} catch (Exception e) {
			log.error("注册服务失败, product id: " + pDynamicProduct.getId() + "; service: " + pService.getServiceName(), e);
			return false;
		}
	}

	/**
	 * Removes the product's service of that name with its versions. The name may come in the
	 * registration form ServiceName[;Version][;ServiceDesc]; only the part before the first ";"
	 * counts. True when the service existed and was removed; false when it did not exist or the
	 * removal failed (logged).
	 */
	@Override
	public boolean unRegisterSrv(ProductEntity pProductEntity, String pServiceName) {
		// Text with no ";" is kept whole, and null stays null. For example, "s1;1.0;desc" gives
		// "s1".
		String tName = StringUtils.substringBefore(pServiceName, ";");
		try {
			ServiceEntity tService = this.serviceQueryGateway.getSrvByName(pProductEntity.getId(), tName, true);
			if (null == tService) {
				log.warn("注销服务失败, 服务不存在, product id: " + pProductEntity.getId() + "; service: " + tName);
				return false;
			}
			this.serviceEditGateway.deleteSrv(pProductEntity, tService);
			return true;
		} catch (Exception e) {
			log.error("注销服务失败, product id: " + pProductEntity.getId() + "; service: " + tName, e);
			return false;
		}
	}

	/**
	 * Looks up which products have each of the services' names and sends the duplicate alarm for
	 * the names found under more than one product. Failures are logged, not thrown.
	 */
	@Override
	public void checkDuplicate(List<ServiceEntity> services) {
		if (CollectionUtils.isEmpty(services)) {
			return;
		}
		try {
			// Distinct, so a name shared by several of the given services is queried once.
			List<String> tNames = services.stream().map(ServiceEntity::getServiceName).distinct()
					.collect(Collectors.toList());
			List<ServiceProdListEntity> tDuplicates = this.serviceQueryGateway.queryServiceWithProductNames(tNames)
					.stream().filter(one -> one.getProductNames().size() > 1).collect(Collectors.toList());
			if (!tDuplicates.isEmpty()) {
				// Only called when something is duplicated, so no empty alarm is sent.
				this.serviceQueryGateway.alarmDuplicateService(tDuplicates, null);
			}
		} catch (Exception e) {
			// Covers both the query and the alarm; the caller is never told of a failure.
			log.error("检查重复服务失败", e);
		}
	}
}
