// Stand-in: replaces com.drarenor.http.client.exception.DWHttpFailedException from the maker's
// HTTP client SDK, which no registry serves. Thrown by DWHttpClient when a response is not 2xx;
// it carries the status code and the error body.
package com.drarenor.http.client.exception;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.UncheckedIOException;

public class DWHttpFailedException extends Exception {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final int statusCode;

    private final String body;

    public DWHttpFailedException(int statusCode, String body) {
        super("HTTP request failed with status " + statusCode);
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** The error body as text, or read as JSON into the given type. */
    public <T> T getEntity(Class<T> type) {
        if (body == null || type == String.class) {
            return type.cast(body);
        }
        try {
            return MAPPER.readValue(body, type);
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }
}
