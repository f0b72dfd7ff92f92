package com.drarenor.cross.domain.gateway;

import com.drarenor.cross.domain.bo.CallbackTimeoutDataBO;
import com.drarenor.cross.domain.bo.CallbackTimeoutProductBO;
import com.drarenor.cross.domain.bo.CallbackTimeoutServiceBO;
import com.drarenor.cross.domain.bo.entity.CallbackTimeoutEntity;

import java.util.List;

/**
 * ICallbackTimeoutGateway
 *
 */
public interface ICallbackTimeoutGateway {
    /**
     * Takes one list that may hold entries to save and entries to delete.
     */
    void saveOrDelete(final List<CallbackTimeoutDataBO> callbackTimeoutDataBOList);

    /**
     * Find call back timeout entity by condition CallbackTimeoutProductBO
     * and List<CallbackTimeoutServiceBO>
     * @param productBO
     * @param serviceBOList
     * @return
     */
    CallbackTimeoutEntity find(final CallbackTimeoutProductBO productBO,
                               final List<CallbackTimeoutServiceBO> serviceBOList);
}
