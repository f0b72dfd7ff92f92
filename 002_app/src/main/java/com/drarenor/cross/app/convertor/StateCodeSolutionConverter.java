/*
 * Builds one StateCodeSolutionDTO per state-code entity. The state code and its three language
 * lists come from the entity; the request app, response app and service name come from the caller.
 */
package com.drarenor.cross.app.convertor;

import com.drarenor.cross.app.dto.StateCodeSolutionDTO;
import com.drarenor.cross.domain.bo.entity.StateCodeSolutionEntity;

/**
 * Maps a state code's solutions to the DTO, adding where they were reported.
 */
public class StateCodeSolutionConverter {

    /**
     * The lists are set by reference, so the DTO and the entity share them.
     */
    public static StateCodeSolutionDTO convertToStateCodeSolutionDTO(StateCodeSolutionEntity entity, String reqAp,
            String resAp, String serviceName) {
        StateCodeSolutionDTO dto = new StateCodeSolutionDTO();
        dto.setStateCode(entity.getStateCode());
        dto.setReqAp(reqAp);
        dto.setResAp(resAp);
        dto.setServiceName(serviceName);
        dto.setSolutionZhCN(entity.getSolutionZhCN());
        dto.setSolutionZhTW(entity.getSolutionZhTW());
        dto.setSolutionEN(entity.getSolutionEN());
        return dto;
    }
}
