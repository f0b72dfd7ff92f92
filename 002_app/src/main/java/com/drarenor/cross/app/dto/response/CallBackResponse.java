package com.drarenor.cross.app.dto.response;

import com.drarenor.cross.domain.state.StateEnum;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * The requester's answer to a callback, passed back to the provider with the run state and the
 * requester's language.
 */
public class CallBackResponse {

    @Getter
    private final String lang;

    @Getter
    private final Map<String, String> headers;

    @Getter
    private final String body;

    /**
     * The only field with a setter. lang, headers and body are fixed at construction.
     */
    @Getter
    @Setter
    private StateEnum state;

    public CallBackResponse(String lang, Map<String, String> headers, String body) {
        this.lang = lang;
        // Stored as given. The controller copies every entry into its reply headers.
        this.headers = headers;
        this.body = body;
    }
}
