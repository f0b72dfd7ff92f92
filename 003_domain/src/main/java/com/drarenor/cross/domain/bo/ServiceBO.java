package com.drarenor.cross.domain.bo;

import com.drarenor.cross.domain.bo.entity.EaiEntity;
import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.bo.entity.ServiceEntity;
import com.drarenor.cross.domain.common.ProductType;

/**
 * The Class ServiceBO.
 */
public class ServiceBO {

	/** The eai entity. */
	private EaiEntity eaiEntity;

	/** The product. */
	private ProductEntity product;

	/** The service. */
	private ServiceEntity service;

	/**
	 * Gets the product type.
	 * 
	 * @return the product type
	 */
	public ProductType getProductType() {
		return null == this.product ? null : this.product.getProductType();
	}

	/**
	 * Gets the eai entity.
	 * 
	 * @return the eai entity
	 */
	public EaiEntity getEaiEntity() {
		return this.eaiEntity;
	}

	/**
	 * Gets the product.
	 * 
	 * @return the product
	 */
	public ProductEntity getProduct() {
		return this.product;
	}

	/**
	 * Gets the service.
	 * 
	 * @return the service
	 */
	public ServiceEntity getService() {
		return this.service;
	}

	/**
	 * Sets the eai entity.
	 * 
	 * @param eaiEntity
	 *            the new eai entity
	 */
	public void setEaiEntity(final EaiEntity eaiEntity) {
		this.eaiEntity = eaiEntity;
	}

	/**
	 * Sets the product.
	 * 
	 * @param productentity
	 *            the new product
	 */
	public void setProduct(final ProductEntity productentity) {
		this.product = productentity;
	}

	/**
	 * Sets the service.
	 * 
	 * @param serviceentity
	 *            the new service
	 */
	public void setService(final ServiceEntity serviceentity) {
		this.service = serviceentity;
	}
	
	public ServiceBO() {
	}
	
	/**
	 * All three parts may be null. Only getProductType guards against null.
	 */
	public ServiceBO(final EaiEntity eai, final ProductEntity product, final ServiceEntity service) {
		this.eaiEntity = eai;
		this.product = product;
		this.service = service;
	}
	
}
