package com.drarenor.cross.domain.service;

import com.drarenor.cross.domain.bo.entity.ProductEntity;

public interface IProductService {

	/**
	 * Existence checks differ by what identifies the product: apid, another row's id, or the union
	 * lookup.
	 */
	boolean validExistsProduct(String pUid, String pProductName, String pIp, String pApId);

	/**
	 * Checks for a product with the same name and ip whose id is not pId, so an update does
	 * not clash with itself.
	 */
	boolean validExistsOtherProduct(String pUid, String pProductName, String pIp, Long pId);

	boolean validExistsUnionProduct(String pUid, String pProductName, String pIp, String pApId);

	void saveProductBO(ProductEntity pProductEntity);

	ProductEntity updateProductBO(ProductEntity pProductEntity);

	ProductEntity findExistsProduct(String pUid, String pProductName, String pIp, String pApId);

	ProductEntity findProduct(String pUid, String pProductName, String pIp, String pApId);

	/**
	 * Takes the product id as a string and returns the removed entity.
	 */
	ProductEntity deleteProduct(String pProductId);

}
