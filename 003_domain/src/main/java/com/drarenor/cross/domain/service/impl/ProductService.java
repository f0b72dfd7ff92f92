package com.drarenor.cross.domain.service.impl;

import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.gateway.IProductEditGateway;
import com.drarenor.cross.domain.gateway.IProductQueryGateWay;
import com.drarenor.cross.domain.service.IProductService;

import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.stereotype.Service;

/**
 * Products of the product table (AGILE), found by the host's uid, product name, ip and id (apid).
 * A blank ip or apid is not used as a filter.
 */
@Service
public class ProductService implements IProductService {

	private final IProductQueryGateWay productQueryGateWay;

	private final IProductEditGateway productEditGateway;

	public ProductService(IProductQueryGateWay productQueryGateWay, IProductEditGateway productEditGateway) {
		this.productQueryGateWay = productQueryGateWay;
		this.productEditGateway = productEditGateway;
	}

	/**
	 * True when findExistsProduct finds a product.
	 */
	@Override
	public boolean validExistsProduct(String pUid, String pProductName, String pIp, String pApId) {
		return null != findExistsProduct(pUid, pProductName, pIp, pApId);
	}

	/**
	 * A valid product with the name and ip whose id is not pId; the uid is not compared.
	 */
	@Override
	public boolean validExistsOtherProduct(String pUid, String pProductName, String pIp, Long pId) {
		// The apid is passed as null so it does not filter. Any match whose id differs from pId
		// counts, so a null pId makes every match count.
		return productQueryGateWay.queryProductByApIdAndIpAndName(null, pIp, pProductName, false).stream()
				.anyMatch(one -> !Objects.equals(one.getId(), pId));
	}

	/**
	 * A valid union product (registered under an EAI) with the name, apid and ip.
	 */
	@Override
	public boolean validExistsUnionProduct(String pUid, String pProductName, String pIp, String pApId) {
		return CollectionUtils.isNotEmpty(productQueryGateWay.queryUnionProductByApIdAndIpAndName(pApId, pIp, pProductName));
	}

	/**
	 * Inserts the product; the entity gets the new id.
	 */
	@Override
	public void saveProductBO(ProductEntity pProductEntity) {
		productEditGateway.saveProduct(pProductEntity);
	}

	/**
	 * Updates the product with the entity's id and returns it as stored, or null if there is none.
	 */
	@Override
	public ProductEntity updateProductBO(ProductEntity pProductEntity) {
		return productEditGateway.updateProduct(pProductEntity);
	}

	/**
	 * The first valid product with the name, apid and ip, whether client-only or not, or null; the
	 * uid is not compared.
	 */
	@Override
	public ProductEntity findExistsProduct(String pUid, String pProductName, String pIp, String pApId) {
		List<ProductEntity> tProducts = productQueryGateWay.queryProductByApIdAndIpAndName(pApId, pIp, pProductName, false);
		// When several products match, only the first is returned, in the order the gateway gives
		// them.
		return tProducts.isEmpty() ? null : tProducts.get(0);
	}

	/**
	 * The product the host speaks for, read from the database: the valid product with the name and
	 * uid, or else the only valid product that is not client-only with the name, apid and ip; null
	 * when there is none or several.
	 */
	@Override
	public ProductEntity findProduct(String pUid, String pProductName, String pIp, String pApId) {
		return productQueryGateWay.findProductInDB(pApId, pIp, pProductName, pUid);
	}

	/**
	 * Marks the valid product with the id invalid and returns it as it was; null when the id is not
	 * a number or there is no such valid product.
	 */
	@Override
	public ProductEntity deleteProduct(String pProductId) {
		// A null, blank or non-numeric id becomes -1. Like any negative id, it returns null
		// without a query.
		long tId = NumberUtils.toLong(pProductId, -1L);
		if (tId < 0) {
			return null;
		}
		ProductEntity tProduct = productQueryGateWay.queryProductById(tId);
		// Only a product that was found is marked invalid. The caller gets the entity as read
		// before the delete.
		if (null != tProduct) {
			productEditGateway.deleteProduct(tProduct);
		}
		return tProduct;
	}

}
