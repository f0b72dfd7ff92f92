/*
 * Turns a list of state codes into solution DTOs. The gateway loads the matching solution
 * entities, and each one is converted together with the request's reqAp, resAp and service name. A
 * null or empty state code list returns an empty immutable list without calling the gateway.
 */
package com.drarenor.cross.app.command;

import com.drarenor.cross.app.convertor.StateCodeSolutionConverter;
import com.drarenor.cross.app.dto.StateCodeSolutionDTO;
import com.drarenor.cross.app.dto.request.QuerySolutionRequest;
import com.drarenor.cross.domain.bo.entity.StateCodeSolutionEntity;
import com.drarenor.cross.domain.gateway.IStateCodeSolutionGateway;
import com.drarenor.cross.infrastructure.gatewayimpl.StateCodeSolutionGateway;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * 查询状态码解决方案Command
 */
@Component
public class QuerySolutionCmd {

  /**
   * Typed as the interface, while the constructor accepts only the concrete
   * StateCodeSolutionGateway bean.
   */
  private IStateCodeSolutionGateway stateCodeSolutionGateway;

  public QuerySolutionCmd(StateCodeSolutionGateway stateCodeSolutionGateway) {
    this.stateCodeSolutionGateway = stateCodeSolutionGateway;
  }

  public List<StateCodeSolutionDTO> querySolution(QuerySolutionRequest request) {
    if (CollectionUtils.isNotEmpty(request.getStateCode())) {
      List<StateCodeSolutionEntity> tEntityList = this.stateCodeSolutionGateway
          .querySolutionListByStateCodes(request.getStateCode());
      // Produces one DTO per returned entity, in the order the gateway returned them.
      return tEntityList.stream()
          .map(stateCodeSolutionEntity -> StateCodeSolutionConverter
              .convertToStateCodeSolutionDTO(stateCodeSolutionEntity, request.getReqAp(),
                  request.getResAp(), request.getServiceName()))
          .collect(Collectors.toList());
    }
    return Collections.emptyList();
  }

}
