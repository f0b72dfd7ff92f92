/*
 * Describes the provider side of a call by product, IP, id, uid, name, tenant id and version. It
 * is mapped to and from JSON through Jackson, and only the tenant id uses a custom key.
 */
package com.drarenor.cross.domain.bo;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 服务提供方
 */
public class ProviderInfoBO {

    /**
     * 名称
     */
    private String prod;

    /**
     * ip
     */
    private String ip;

    /**
     * 服务名称
     */
    private String id;

    /**
     * 服务id
     */
    private String uid;

    /**
     * 名称
     */
    private String name;

    /**
     * 租户id
     */
    @JsonProperty("tenant_id")
    private String tenantId;

    /**
     * 服务版本
     */
    private String ver;
    
    public String getProd() {
        return prod;
    }

    public String getIp() {
        return ip;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getVer() {
        return ver;
    }

    public void setProd(final String prod) {
        this.prod = prod;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Together with the field annotation, this binds the property to the JSON key tenant_id in
     * both directions. Every other property keeps its Java name as its key.
     */
    @JsonProperty("tenant_id")
    public void setTenantId(final String tenantId) {
        this.tenantId = tenantId;
    }

    public void setVer(final String ver) {
        this.ver = ver;
    }
}
