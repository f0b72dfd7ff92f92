/*
 * Holds a response whose only content is an execution status, nested as a code plus SQL code and
 * description strings.
 */
package com.drarenor.cross.infrastructure.rpc.res;

/**
 * SyncMdc 服务响应类.
 */
public class SyncMdcRes {


    /**
     * Stays null until setExecution is called, so callers must check it before reading the status.
     */
    private Execution execution;

    public Execution getExecution() {
        return execution;
    }

    public void setExecution(Execution execution) {
        this.execution = execution;
    }

    public static class Execution {
        /**
         * Has no default and reads null when unset, unlike the two fields below.
         */
        private String code;
        /**
         * Starts as an empty string, though its setter can still store null.
         */
        private String sql_code = "" ;
        private String description = "" ;


        public String getCode() {
            return code;
        }

        public String getSql_code() {
            return sql_code;
        }

        public String getDescription() {
            return description;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setSql_code(String sql_code) {
            this.sql_code = sql_code;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
