/*
 * Pairs one CallbackTimeoutProductBO with a list of CallbackTimeoutServiceBO objects, so a product
 * and its services travel together as one value.
 */
package com.drarenor.cross.domain.bo.entity;

import com.drarenor.cross.domain.bo.CallbackTimeoutProductBO;
import com.drarenor.cross.domain.bo.CallbackTimeoutServiceBO;

import java.util.List;

public class CallbackTimeoutEntity {

    /**
     * Package-private, so classes in this package can read and write it without the accessors.
     */
    CallbackTimeoutProductBO callbackTimeoutProductBO;

    /**
     * Starts null and no empty list is created, so callers must set it before iterating.
     */
    List<CallbackTimeoutServiceBO> callbackTimeoutServiceBOList;

    public CallbackTimeoutProductBO getCallbackTimeoutProductBO() {
        return callbackTimeoutProductBO;
    }

    public List<CallbackTimeoutServiceBO> getCallbackTimeoutServiceBOList() {
        return callbackTimeoutServiceBOList;
    }


    public void setCallbackTimeoutProductBO(final CallbackTimeoutProductBO callbackTimeoutProductBO) {
        this.callbackTimeoutProductBO = callbackTimeoutProductBO;
    }

    public void setCallbackTimeoutServiceBOList(
            final List<CallbackTimeoutServiceBO> callbackTimeoutServiceBOList) {
        this.callbackTimeoutServiceBOList = callbackTimeoutServiceBOList;
    }
}
