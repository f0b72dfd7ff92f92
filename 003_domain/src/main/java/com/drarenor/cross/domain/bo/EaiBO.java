/*
 * Groups one EaiEntity with its tenant entities and its ProductBO list, where each ProductBO in
 * turn holds a product with its services. This gives a tree of EAI, then products, then services.
 */
package com.drarenor.cross.domain.bo;

import com.drarenor.cross.domain.bo.entity.EaiEntity;
import com.drarenor.cross.domain.bo.entity.EaiTenantEntity;

import java.util.List;

/**
 * The Class EaiBO.
 */
public class EaiBO {

	/** The entity. */
	private EaiEntity eai;
	/**
	 * Both lists are stored by reference in the setters and in the constructor, so a caller that
	 * changes a list also changes this object.
	 */
	private List<EaiTenantEntity> tenants;
	private List<ProductBO> products;

	/**
	 * Gets the entity.
	 * @return the entity
	 */
    public EaiEntity getEai() {
		return eai;
	}

	public List<EaiTenantEntity> getTenants() {
		return tenants;
	}

	public List<ProductBO> getProducts() {
    	return products;
	}


	/**
	 * Sets the entity.
	 * @param entity the new entity
	 */
    public void setEai(final EaiEntity entity) {
		this.eai = entity;
	}

    public void setTenants(final List<EaiTenantEntity> tenantEntities) {
    	this.tenants = tenantEntities;
	}

	public void setProducts(final List<ProductBO> productBOs) {
		this.products = productBOs;
	}

	public EaiBO(final EaiEntity eaiEntity, final List<EaiTenantEntity> tenants, final List<ProductBO> products) {
		this.eai = eaiEntity;
		this.tenants = tenants;
		this.products = products;
	}

	/**
	 * Leaves all three fields null until the setters are called.
	 */
	public EaiBO() {
	}
}
