package com.drarenor.cross.app.dto.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;

/**
 * Asks the monitor which of these tenants have connection errors; it answers with entries that
 * carry eai_tenantid.
 */
public class QueryErrorConnectionRequest {

    /**
     * The JSON key stays eai_tenantid whatever this field is called.
     */
    @Getter
    @JsonProperty("eai_tenantid")
    private final List<String> tenantIds;

    public QueryErrorConnectionRequest(List<String> tenantIds) {
        // The list is stored as given, not copied.
        this.tenantIds = tenantIds;
    }
}
