package com.drarenor.cross.app.dto.response;

import com.drarenor.cross.domain.state.StateEnum;

import java.util.List;

import lombok.Getter;

/**
 * Result of registering or unregistering services, with the run state.
 */
public class SrvRegisterResponse {

    @Getter
    private final Result result;

    @Getter
    private final StateEnum state;

    /**
     * Both fields are final and set only here. state reports the run, and result reports the
     * outcome per name.
     */
    public SrvRegisterResponse(Result result, StateEnum state) {
        this.result = result;
        this.state = state;
    }

    /**
     * The service names that succeeded and those that failed; either list may be null.
     */
    public static class Result {

        @Getter
        private final List<String> successList;

        @Getter
        private final List<String> failList;

        /**
         * The lists are stored without copying, so later changes by the caller show here.
         */
        public Result(List<String> successList, List<String> failList) {
            this.successList = successList;
            this.failList = failList;
        }
    }
}
