/*
 * Describes the requesting side of a call as plain strings: product, IP, id, uid, EAI uid,
 * version, timestamp, language, account, union EAI IP and tenant id. The fields have no defaults
 * and no checks. Unlike ProviderInfoBO, the tenant id uses a snake_case field and accessor names
 * rather than an annotation.
 */
package com.drarenor.cross.domain.bo;

/**
 * 請求方
 */
public class RequesterInfoBO {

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
     * eai服务id
     */
    private String eaiUid;

    /**
     * 服务版本
     */
    private String ver;

    /**
     * 时间
     */
    private String timestamp;

    /**
     * 语言
     */
    private String lang;

    /**
     * 操作人
     */
    private String acct;

    /**
     * 联合eai ip
     */
    private String unionEaiIp;

    /**
     * 租户ID
     */
    private String tenant_id;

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

    public String getEaiUid() {
        return eaiUid;
    }

    public String getVer() {
        return ver;
    }

    /**
     * The timestamp is kept as text, so its format is whatever the setter received, and nothing
     * here parses it.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public String getLang() {
        return lang;
    }

    public String getAcct() {
        return acct;
    }

    public String getUnionEaiIp() {
        return unionEaiIp;
    }

    public String getTenant_id() {
        return tenant_id;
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

    public void setEaiUid(final String eaiUid) {
        this.eaiUid = eaiUid;
    }

    public void setVer(final String ver) {
        this.ver = ver;
    }

    public void setTimestamp(final String timestamp) {
        this.timestamp = timestamp;
    }

    public void setLang(final String lang) {
        this.lang = lang;
    }

    public void setAcct(final String acct) {
        this.acct = acct;
    }

    public void setUnionEaiIp(final String unionEaiIp) {
        this.unionEaiIp = unionEaiIp;
    }

    public void setTenant_id(final String tenant_id) {
        this.tenant_id = tenant_id;
    }
}
