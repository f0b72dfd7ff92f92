package com.drarenor.cross.app.dto.request;

import com.drarenor.cross.domain.bo.ResponseBO;

import lombok.Getter;
import lombok.Setter;

/**
 * A provider's full-async callback: its headers and body, as a ResponseBO, and the address it
 * called.
 */
public class CallbackRequest extends ResponseBO {

    /**
     * Filled from getRequestURL in the controller, so it carries no query string.
     */
    @Getter
    @Setter
    private String restUrl;
}
