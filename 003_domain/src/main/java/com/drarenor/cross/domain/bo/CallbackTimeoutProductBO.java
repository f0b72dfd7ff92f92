/*
 * Holds a product-level timeout as a product name, product id, tenant id and timeout. Every field
 * is a plain mutable value with no defaults.
 */
package com.drarenor.cross.domain.bo;

/**
 * 产品类
 */
public class CallbackTimeoutProductBO {

    /**
     * 产品名称
     */
    private String productName;

    /**
     * 产品ID
     */
    private String productUid;

    /**
     * 租戶ID
     */
    private String tenantId;

    /**
     * 超时时间
     */
    private Integer timeout;

    public String getProductName() {
        return productName;
    }

    public String getProductUid() {
        return productUid;
    }

    public String getTenantId() {
        return tenantId;
    }

    /**
     * Returns the boxed Integer as stored, which is null until setTimeout is called. Unboxing it
     * without a check throws NullPointerException.
     */
    public Integer getTimeout() {
        return timeout;
    }

    public void setProductName(final String productName) {
        this.productName = productName;
    }

    public void setProductUid(final String productUid) {
        this.productUid = productUid;
    }

    public void setTenantId(final String tenantId) {
        this.tenantId = tenantId;
    }

    public void setTimeout(final Integer timeout) {
        this.timeout = timeout;
    }
}
