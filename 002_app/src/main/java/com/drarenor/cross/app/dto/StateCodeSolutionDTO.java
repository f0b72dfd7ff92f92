package com.drarenor.cross.app.dto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The solutions of a state code, per language, with the request app, response app and service
 * they are reported for.
 */
public class StateCodeSolutionDTO {

    @Getter @Setter
    private String stateCode;

    @Getter @Setter
    private String reqAp;

    @Getter @Setter
    private String resAp;

    @Getter @Setter
    private String serviceName;

    /**
     * Each language holds a list, so a code can have several solutions per language.
     */
    @Getter @Setter
    private List<String> solutionZhCN;

    @Getter @Setter
    private List<String> solutionZhTW;

    @Getter @Setter
    private List<String> solutionEN;
}
