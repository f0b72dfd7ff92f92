package com.drarenor.cross.app.dto.request;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Sets a product's callback timeout and, per service name, the services' timeouts.
 */
public class ConfigCallbackTimeoutRequest {

    @Getter
    @Setter
    private String name;

    @Getter
    @Setter
    private String uid;

    @Getter
    @Setter
    private String tenantId;

    /**
     * An Integer rather than an int: an absent timeout stays null instead of becoming zero.
     */
    @Getter
    @Setter
    private Integer timeout;

    /**
     * service name -> timeout
     */
    @Getter
    @Setter
    private Map<String, Integer> service;
}
