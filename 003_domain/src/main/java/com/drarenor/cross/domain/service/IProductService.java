package com.drarenor.cross.domain.service;

import com.drarenor.cross.domain.bo.entity.ProductEntity;

public interface IProductService {

	/**
	 * Existence checks differ by what identifies the product: code, another row's id, or the union
	 * lookup.
	 */
	boolean validExistsProduct(String pEnterpriseId, String pProductName, String pVersion, String pProductCode);

	/**
	 * Checks for a product with the same name and version whose id is not pId, so an update does
	 * not clash with itself.
	 */
	boolean validExistsOtherProduct(String pEnterpriseId, String pProductName, String pVersion, Long pId);

	boolean validExistsUnionProduct(String pEnterpriseId, String pProductName, String pVersion, String pProductCode);

	void saveProductBO(ProductEntity pProductEntity);

	ProductEntity updateProductBO(ProductEntity pProductEntity);

	ProductEntity findExistsProduct(String pEnterpriseId, String pProductName, String pVersion, String pProductCode);

	ProductEntity findProduct(String pEnterpriseId, String pProductName, String pVersion, String pProductCode);

	/**
	 * Takes the product id as a string and returns the removed entity.
	 */
	ProductEntity deleteProduct(String pProductId);

}
