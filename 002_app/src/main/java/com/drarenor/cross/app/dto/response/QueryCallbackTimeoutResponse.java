package com.drarenor.cross.app.dto.response;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * A product's callback timeout and, per service name, the services' timeouts.
 */
public class QueryCallbackTimeoutResponse {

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
     * An Integer, so a product with no timeout set comes back as null, not zero.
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
