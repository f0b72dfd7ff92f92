/*
 * Carries the headers and body of one call, and tells business success from the service code
 * header.
 */
package com.drarenor.cross.domain.bo;

import com.drarenor.cross.domain.common.HeaderNamesConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * Response of a call: its headers and body.
 */
public class ResponseBO {

    /**
     * Starts as an empty map, so a no-arg instance has non-null headers. The constructor or setter
     * may still set null, which isBusinessSuccess tolerates.
     */
    private Map<String, String> headers = new HashMap<>();

    private String body;

    public ResponseBO() {
    }

    public ResponseBO(Map<String, String> headers, String body) {
        this.headers = headers;
        this.body = body;
    }

    /**
     * The service answered with its success code "000".
     */
    public boolean isBusinessSuccess() {
        // A header value of "000" gives true; "001" or a missing header gives false. The lookup
        // uses Map.get, so key case matters as the map compares keys.
        return headers != null && "000".equals(headers.get(HeaderNamesConstant.DIGI_SRVCODE));
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public void setHeaders(final Map<String, String> headers) {
        this.headers = headers;
    }

    public void setBody(final String body) {
        this.body = body;
    }
}
