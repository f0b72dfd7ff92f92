package com.drarenor.cross.app.dto.request;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Asks for a product's callback timeout and those of the named services.
 */
public class QueryCallbackTimeoutRequest {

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
     * The service names to look up. The response maps each name to its timeout.
     */
    @Getter
    @Setter
    private List<String> service;
}
