/*
 * Holds the requesting side of a call: a product plus an optional EAI entity.
 */
package com.drarenor.cross.domain.service.validator.bo;

import com.drarenor.cross.domain.bo.entity.EaiEntity;
import com.drarenor.cross.domain.bo.entity.ProductEntity;

/**
 * requester product / EAI
 */
public class RequesterBO {

	private ProductEntity product;
	private EaiEntity eai;

	/**
	 * Agile versus standard is decided only by whether an EAI entity is set, never by the
	 * product's type, so isAgile and isStandard always return opposite values.
	 */
	public boolean isAgile() {
		return null == eai;
	}

	public boolean isStandard() {
		return null != eai;
	}

	public ProductEntity getProduct() {
		return product;
	}

	public EaiEntity getEai() {
		return eai;
	}

	public void setProduct(final ProductEntity product) {
		this.product = product;
	}

	public void setEai(final EaiEntity eai) {
		this.eai = eai;
	}

	public RequesterBO(final ProductEntity product, final EaiEntity eai) {
		this.product = product;
		this.eai = eai;
	}

	public RequesterBO() {
	}
}
