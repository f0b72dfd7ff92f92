package com.drarenor.cross.domain.gateway;

import com.drarenor.cross.domain.bo.entity.StateCodeSolutionEntity;

import java.util.List;

/**
 * IStateCodeSolutionGateway
 */
public interface IStateCodeSolutionGateway {

    /**
     * querySolutionListByStateCodes
     * @param stateCodeList
     * @return
     */
    List<StateCodeSolutionEntity> querySolutionListByStateCodes(List<String> stateCodeList);
}
