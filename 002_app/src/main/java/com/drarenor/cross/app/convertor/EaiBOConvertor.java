/*
 * Converts an EAI registration or unregistration request into an EaiBO holding the gateway entity,
 * its tenant mappings and its products with their services. The header fields fill the EaiEntity.
 * The tenant list is built without repeats, and each product is converted with its services
 * cascaded beneath it.
 */
package com.drarenor.cross.app.convertor;

import com.drarenor.cross.app.dto.EaiDTO;
import com.drarenor.cross.app.dto.request.EaiRegisterRequest;
import com.drarenor.cross.domain.bo.EaiBO;
import com.drarenor.cross.domain.bo.ProductBO;
import com.drarenor.cross.domain.bo.entity.EaiEntity;
import com.drarenor.cross.domain.bo.entity.EaiTenantEntity;
import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.bo.entity.ServiceEntity;
import com.drarenor.cross.domain.bo.entity.ServiceVersionEntity;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class EaiBOConvertor {

	/**
	 * 将eai注册/注销请求体转为 {@link EaiBO}
	 */
	public static EaiBO convertToBO(EaiRegisterRequest registerRequest) {

		// header to bo
		EaiDTO eai = registerRequest.getEai();
		EaiEntity eaiEntity = new EaiEntity();
		eaiEntity.setGatewayId(eai.getGateway_id());
		eaiEntity.setGatewayName(eai.getGateway_name());
		eaiEntity.setIpAddress(eai.getIp());
		// The tenant id also fills longConnId, and it seeds the tenant list below.
		eaiEntity.setLongConnId(eai.getTenant_id());
		eaiEntity.setRemark(eai.getRemark());
		eaiEntity.setUid(eai.getUid());

		// The header's own tenant always comes first and is built with the one-argument
		// constructor. Added tenants use the three-argument form, which carries the gateway uid.
		List<EaiTenantEntity> tenantMappingBOS = Lists
				.newArrayList((new EaiTenantEntity(eai.getTenant_id())));
		// 注册tenants
		if (CollectionUtils.isNotEmpty(registerRequest.getTenant())) {
			// Tracks the tenant ids already in the list. With header tenant 't1' and request
			// tenants ['t1', 't2', 't2'], the result holds t1 and t2 once each.
			Map<String, Integer> existsTenantMap = new HashMap<>();
			existsTenantMap.put(eai.getTenant_id(), 1);
			registerRequest.getTenant().forEach(one -> {
				if (!existsTenantMap.containsKey(one)) {
					tenantMappingBOS
							.add(new EaiTenantEntity(one, null, eaiEntity.getUid()));
					existsTenantMap.put(one, 1);
				}
			});
		}

		// prod to bo
		List<ProductBO> productBOS = new ArrayList<>();
		EaiBO eaiBO = new EaiBO(eaiEntity, tenantMappingBOS, productBOS);
		registerRequest.getProd().forEach(product -> {
			ProductEntity productEntity = new ProductEntity();
			productEntity.setApid(product.getId());
			productEntity.setIpAddress(product.getIp());
			productEntity.setName(product.getName());
			productEntity.setUid(product.getUid());
			productEntity.setVersion(product.getVer());
			ProductBO productBO = new ProductBO(productEntity, null);
			productBOS.add(productBO);

			// cascade，若存在service则转为serviceBO
			if (CollectionUtils.isEmpty(product.getServices())) {
				return;
			}
			productBO.setServices(product.getServices().stream().map(srv -> {

				ServiceEntity srvBO = new ServiceEntity();
				srvBO.setServiceName(srv.getName());
				// A blank version leaves the service without a version entity.
				if (StringUtils.isNotBlank(srv.getVersion())) {
					srvBO.setVersion(new ServiceVersionEntity(srv.getVersion()));
				}

				return srvBO;
			}).collect(Collectors.toList()));

		});

		return eaiBO;
	}
}
