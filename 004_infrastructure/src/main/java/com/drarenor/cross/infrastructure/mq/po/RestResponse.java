/*
 * Carries a REST reply as a header map and a body string. The JSON keys are the field names
 * headers and messagebody.
 */
package com.drarenor.cross.infrastructure.mq.po;

import java.util.Map;

public class RestResponse {

    private Map<String, String> headers;

    private String messagebody;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMessagebody() {
        return messagebody;
    }

    public void setHeaders(final Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMessagebody(final String messagebody) {
        this.messagebody = messagebody;
    }
}
