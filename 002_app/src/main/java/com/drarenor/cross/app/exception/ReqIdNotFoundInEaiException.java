/*
 * Signals a ReqId absent from EAI; its code 1 differs from the 2 of EAI failures.
 */
package com.drarenor.cross.app.exception;

public class ReqIdNotFoundInEaiException extends QueryEaiLogsException{

    final private int code = 1;

    public ReqIdNotFoundInEaiException() {
        super("ReqId not found in EAI");
    }

    @Override
    public int getCode() {
        return this.code;
    }
}
