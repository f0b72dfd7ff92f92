package com.drarenor.cross.domain.gateway;

import com.drarenor.cross.domain.bo.entity.ProductEntity;

import java.util.List;

/**
 * IProductQueryGateWay
 */
public interface IProductQueryGateWay {

    /**
     * 查询产品
     * @param uid
     * @return
     */
    List<ProductEntity> queryProductByUid(String uid);

    /**
     * 查询产品
     * @param id
     * @return
     */
    ProductEntity queryProductById(Long id);

    /**
     * 查询联合产品
     * @param id
     * @return
     */
    ProductEntity queryUnionProductById(Long id);

    /**
     * 查询产品
     * @param apId
     * @param ip
     * @param prodName
     * @param showInvalid
     * @return
     */
    List<ProductEntity> queryProductByApIdAndIpAndName(String apId, String ip, String prodName, boolean showInvalid);

    /**
     * 通过uid条件查询联合产品
     * @param uid
     * @return
     */
    List<ProductEntity> queryUnionProductByUid(String uid);

    /**
     * 根据apId和ip和产品（或联合产品）名稱查询联合产品
     * @param apId
     * @param ip
     * @param prodName
     * @return
     */
    List<ProductEntity> queryUnionProductByApIdAndIpAndName(String apId, String ip, String prodName);

    /**
     * queryNotClientOnlyProductByName
     * @param name
     * @return
     */
    List<ProductEntity> queryNotClientOnlyProductByName(String name);

    /**
     * queryAllNotClientOnlyProduct
     * @return
     */
    List<ProductEntity> queryAllNotClientOnlyProduct();

    /**
     * 從cache找 desDomain (apid 和 ip 或 name任一，區分客戶端產品和一般產品查詢)
     * @param apId
     * @param ipv4
     * @param name
     * @param puid
     * @return
     */
    ProductEntity findProductInCache(String apId, String ipv4, String name, String puid);

    /**
     * 從DB找 desDomain (apid 和 ip 或 name任一，區分客戶端產品和一般產品查詢)
     * @param apId
     * @param ipv4
     * @param name
     * @param puid
     * @return
     */
    ProductEntity findProductInDB(String apId, String ipv4, String name, String puid);

    /**
     * saveProductCache
     * @param productEntity
     */
    void saveProductCache(ProductEntity productEntity);

    /**
     * findUnionProductInCache
     * @param apIdValue
     * @param ipv4Value
     * @param productNameValue
     * @return
     */
    ProductEntity findUnionProductInCache(String apIdValue, String ipv4Value, String productNameValue);

    /**
     * findProductInCache
     * @param puid
     * @return
     */
    List<ProductEntity> findProductInCache(String puid);

    /**
     * findProductInDB
     * @param puid
     * @return
     */
    List<ProductEntity> findProductInDB(String puid);

    /**
     * 檢查該 puid 是否存在
     * @param puid
     * @return
     */
    boolean existsUid(String puid);

    /**
     * queryAllProduct
     * @return
     */
    List<ProductEntity> queryAllProduct();

    /**
     * queryProductByCondition
     * @param condition
     * @return
     */
    List<ProductEntity> queryProductByCondition(ProductEntity condition);

    /**
     * 查询产品
     * @param productId
     * @return
     */
    List<ProductEntity> queryUnionProduct(Long productId);
}
