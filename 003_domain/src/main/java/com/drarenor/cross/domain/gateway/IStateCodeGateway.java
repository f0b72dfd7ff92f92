package com.drarenor.cross.domain.gateway;

import com.drarenor.cross.domain.bo.StateCodeBO;

/**
 * IStateCodeGateway
 */
public interface IStateCodeGateway {

    /**
     * getStateCode
     * @param code
     * @return
     */
    StateCodeBO getStateCode(String code);
}
