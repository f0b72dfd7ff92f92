/*
 * Wraps a ResponseBO's headers and body together with a state value and a language, and judges
 * business success only by the response header digi-srvcode.
 */
package com.drarenor.cross.domain.bo;

import com.drarenor.cross.domain.state.StateEnum;

public class CallResponseBO extends ResponseBO{

    private String lang;

    private StateEnum state;

    public CallResponseBO(ResponseBO responseBO, StateEnum state, String lang) {
        // Copies the header and body references from the given response, so a null responseBO
        // throws before state and lang are set.
        super(responseBO.getHeaders(), responseBO.getBody());
        this.state = state;
        this.lang = lang;
    }

    @Override
    public boolean isBusinessSuccess() {
        // Success requires the header to equal exactly "000". A header that is absent yields
        // false, because the literal is the receiver of equals.
        return "000".equals(super.getHeaders().get("digi-srvcode"));
    }

    public String getLang() {
        return lang;
    }

    public StateEnum getState() {
        return state;
    }

    public CallResponseBO() {
    }

    public void setLang(final String lang) {
        this.lang = lang;
    }

    public void setState(final StateEnum state) {
        this.state = state;
    }
}
