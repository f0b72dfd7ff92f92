/*
 * Holds a timeout keyed by service name only, with no product or tenant. Both fields stay null
 * until their setters are called.
 */
package com.drarenor.cross.domain.bo;

/**
 * 服务类
 */
public class CallbackTimeoutServiceBO {

    /**
     * 服务名称
     */
    private String serviceName;

    /**
     * 超时时间
     */
    private Integer timeout;

    public String getServiceName() {
        return serviceName;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setServiceName(final String serviceName) {
        this.serviceName = serviceName;
    }

    public void setTimeout(final Integer timeout) {
        this.timeout = timeout;
    }
}
