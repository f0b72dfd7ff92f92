/*
 * Mutable description of one product: its ProductType, identifiers, name, apid, timezone, version,
 * IP address and REST URL, retry and concurrence numbers, and several Boolean flags. It is built
 * empty or with only a type, then filled through setters; getters return stored values unchanged
 * and nothing is validated or defaulted.
 */
package com.drarenor.cross.domain.bo.entity;

import com.drarenor.cross.domain.common.ProductType;

/**
 * Product Entity
 *
 */
public class ProductEntity {

    /**
     * Set by the one-argument constructor; the no-argument constructor leaves it null, so code
     * switching on it must handle that case.
     */
    private ProductType productType;
    private Long id;
    private String uid;
    private String name;
    private String apid;
    private String timezone;
    private String version;
    private String ipAddress;
    private String restUrl;
    /**
     * Retry and concurrence settings are boxed Longs; unset values are null, not zero, so
     * arithmetic on them needs a null check first.
     */
    private Long retryTimes;
    private Long retryInterval;
    private Long concurrence;
    /**
     * Flags are boxed Booleans; unboxing a null one in a condition throws NullPointerException.
     */
    private Boolean clientOnly;
    private Boolean isDefault;
    private String appId;
    private Boolean settingEocFlag;

    /**
     * Fixes only productType; every other field starts null.
     */
    public ProductEntity(ProductType productType) {
        super();
        this.productType = productType;
    }

    public ProductType getProductType() {
        return productType;
    }

    public Long getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getApid() {
        return apid;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getVersion() {
        return version;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getRestUrl() {
        return restUrl;
    }

    public Long getRetryTimes() {
        return retryTimes;
    }

    public Long getRetryInterval() {
        return retryInterval;
    }

    public Long getConcurrence() {
        return concurrence;
    }

    public Boolean getClientOnly() {
        return clientOnly;
    }

    /**
     * Under JavaBeans naming, getIsDefault and setIsDefault expose a property called isDefault.
     */
    public Boolean getIsDefault() {
        return isDefault;
    }

    public String getAppId() {
        return appId;
    }

    public Boolean getSettingEocFlag() {
        return settingEocFlag;
    }

    public void setProductType(final ProductType productType) {
        this.productType = productType;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setApid(final String apid) {
        this.apid = apid;
    }

    public void setTimezone(final String timezone) {
        this.timezone = timezone;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    public void setIpAddress(final String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setRestUrl(final String restUrl) {
        this.restUrl = restUrl;
    }

    public void setRetryTimes(final Long retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setRetryInterval(final Long retryInterval) {
        this.retryInterval = retryInterval;
    }

    public void setConcurrence(final Long concurrence) {
        this.concurrence = concurrence;
    }

    public void setClientOnly(final Boolean clientOnly) {
        this.clientOnly = clientOnly;
    }

    /**
     * Needs no this-qualifier because the parameter name aDefault differs from the field name.
     */
    public void setIsDefault(final Boolean aDefault) {
        isDefault = aDefault;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setSettingEocFlag(final Boolean settingEocFlag) {
        this.settingEocFlag = settingEocFlag;
    }

    /**
     * Leaves every field, productType included, null.
     */
    public ProductEntity() {
    }
}
