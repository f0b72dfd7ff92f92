package com.drarenor.cross.domain.bo.entity;

import com.drarenor.cross.domain.bo.CallbackTimeoutProductBO;
import com.drarenor.cross.domain.bo.CallbackTimeoutServiceBO;

import java.util.List;

/**
 * Pairs one product-level timeout setting with its service-level settings. Both fields stay null
 * until set, and the fields are package-private.
 */
public class CallbackTimeoutEntity {

    /**
     * The field name and accessors spell "TImeout" with a capital I; renaming them changes the
     * accessor names callers use.
     */
    CallbackTimeoutProductBO callbackTImeoutProductBO;

    List<CallbackTimeoutServiceBO> callbackTimeoutServiceBOList;

    public CallbackTimeoutProductBO getCallbackTImeoutProductBO() {
        return callbackTImeoutProductBO;
    }

    public List<CallbackTimeoutServiceBO> getCallbackTimeoutServiceBOList() {
        return callbackTimeoutServiceBOList;
    }


    public void setCallbackTImeoutProductBO(final CallbackTimeoutProductBO callbackTImeoutProductBO) {
        this.callbackTImeoutProductBO = callbackTImeoutProductBO;
    }

    public void setCallbackTimeoutServiceBOList(
            final List<CallbackTimeoutServiceBO> callbackTimeoutServiceBOList) {
        this.callbackTimeoutServiceBOList = callbackTimeoutServiceBOList;
    }
}
