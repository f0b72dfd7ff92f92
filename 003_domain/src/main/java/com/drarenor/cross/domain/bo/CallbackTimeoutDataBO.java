/*
 * Mutable holder for one callback timeout setting. It combines a type value with the product name,
 * product id, tenant and service name it applies to, plus a timeout. It joins the fields of
 * CallbackTimeoutProductBO and CallbackTimeoutServiceBO in one object. The accessors only store
 * and return values, with no validation and no defaults.
 */
package com.drarenor.cross.domain.bo;

import com.drarenor.cross.domain.enums.CallbackTimeoutTypeEnum;

/**
 * 信息包装类
 */
public class CallbackTimeoutDataBO {

    /**
     * 种类
     */
    private CallbackTimeoutTypeEnum type;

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
     * 服务名称
     */
    private String serviceName;

    /**
     * 超时时间
     */
    private Integer timeout;

    public CallbackTimeoutTypeEnum getType() {
        return type;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductUid() {
        return productUid;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * The timeout is a boxed Integer and stays null until it is set, so a caller that unboxes it
     * must check for null first. No unit is fixed here.
     */
    public Integer getTimeout() {
        return timeout;
    }

    public void setType(final CallbackTimeoutTypeEnum type) {
        this.type = type;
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

    public void setServiceName(final String serviceName) {
        this.serviceName = serviceName;
    }

    public void setTimeout(final Integer timeout) {
        this.timeout = timeout;
    }
}
