package com.drarenor.cross.domain.bo;

import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.bo.entity.ServiceEntity;

import java.util.List;

/**
 * The Class ProductBO.
 */
public class ProductBO {

	/** The entity. */
	private ProductEntity product;
	/**
	 * Services of this product. The list passed in is stored as is and may be null.
	 */
	private List<ServiceEntity> services;

	/**
	 * Gets the entity.
	 * 
	 * @return the entity
	 */
	public ProductEntity getProduct() {
		return this.product;
	}
	
	public List<ServiceEntity> getServices() {
		return this.services;
	}
	
	/**
	 * Sets the entity.
	 * 
	 * @param entity
	 *            the new entity
	 */
	public void setProduct(final ProductEntity entity) {
		this.product = entity;
	}
	
	public void setServices(final List<ServiceEntity> serviceEntities) {
		this.services = serviceEntities;
	}

	public ProductBO() {
	}
	
	/**
	 * No copy and no null check on services.
	 */
	public ProductBO(final ProductEntity productEntity, final List<ServiceEntity> services) {
		this.product = productEntity;
		this.services = services;
	}
}
