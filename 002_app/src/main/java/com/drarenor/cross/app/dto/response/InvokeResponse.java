package com.drarenor.cross.app.dto.response;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * The answer to a service invoke: headers and body.
 */
public class InvokeResponse {

    /**
     * Each header name maps to one value, so a repeated header cannot be represented.
     */
    @Getter
    @Setter
    private Map<String, String> headers;

    @Getter
    @Setter
    private String body;
}
