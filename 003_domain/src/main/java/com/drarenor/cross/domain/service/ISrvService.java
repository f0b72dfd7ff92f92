/*
 * Contract to register a service under a product, unregister one by name, and check a service list
 * for duplicates; registering and unregistering return a boolean.
 */
package com.drarenor.cross.domain.service;

import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.bo.entity.ServiceEntity;

import java.util.List;

public interface ISrvService {

	boolean regService(ProductEntity pDynamicProduct, ServiceEntity pService);

	boolean unRegisterSrv(ProductEntity pProductEntity, String pServiceName);

	void checkDuplicate(List<ServiceEntity> services);

}
