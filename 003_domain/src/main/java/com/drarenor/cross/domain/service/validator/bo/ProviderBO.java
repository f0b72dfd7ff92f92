/*
 * Holds the provider side of a call: product, service and EAI entities, each settable and each
 * possibly null.
 */
package com.drarenor.cross.domain.service.validator.bo;

import com.drarenor.cross.domain.bo.entity.EaiEntity;
import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.bo.entity.ServiceEntity;
import com.drarenor.cross.domain.common.ProductType;

/**
 * product / service / EAI
 */
public class ProviderBO {

	private ProductEntity product;
	private ServiceEntity service;
	private EaiEntity eai;

	/**
	 * Returns null instead of throwing when no product is set, so a caller that switches on the
	 * result must handle null.
	 */
	public ProductType getProductType() {
		return null == product ? null : product.getProductType();
	}

	/**
	 * A missing product or a null product type both give false, because AGILE is the receiver of
	 * equals.
	 */
	public boolean isAgile() {
		return product != null && ProductType.AGILE.equals(product.getProductType());
	}

	public void setProduct(final ProductEntity product) {
		this.product = product;
	}

	public void setService(final ServiceEntity service) {
		this.service = service;
	}

	public void setEai(final EaiEntity eai) {
		this.eai = eai;
	}

	public ProductEntity getProduct() {
		return product;
	}

	public ServiceEntity getService() {
		return service;
	}

	public EaiEntity getEai() {
		return eai;
	}

	public ProviderBO(final ProductEntity product, final ServiceEntity service, final EaiEntity eai) {
		this.product = product;
		this.service = service;
		this.eai = eai;
	}

	public ProviderBO() {
	}
}
