/*
 * Pairs a result flag with a response string. The flag is a boxed Boolean, so it stays null until
 * it is set.
 */
package com.drarenor.cross.infrastructure.mq.po;

public class EaiResult {

    private Boolean result;

    private String response;

    public Boolean getResult() {
        return result;
    }

    public String getResponse() {
        return response;
    }

    public void setResult(final Boolean result) {
        this.result = result;
    }

    public void setResponse(final String response) {
        this.response = response;
    }
}
