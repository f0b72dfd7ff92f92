package com.drarenor.cross.app.dto.request;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 查询状态码解决方案: the state codes, and the request app, response app and service they are
 * reported for.
 */
public class QuerySolutionRequest {

    /**
     * A list, so several state codes are answered in one call, and the controller returns a list
     * of solutions.
     */
    @Getter
    @Setter
    private List<String> stateCode;

    @Getter
    @Setter
    private String reqAp;

    @Getter
    @Setter
    private String resAp;

    @Getter
    @Setter
    private String serviceName;
}
