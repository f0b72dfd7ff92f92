/*
 * Signals an unsupported EAI version with a fixed message; getCode reports 2, like the other EAI
 * failures.
 */
package com.drarenor.cross.app.exception;

public class EaiVersionNotSupportException extends QueryEaiLogsException{
    final private int code = 2;

    public EaiVersionNotSupportException() {
        super("The version of EAI is not supported");
    }

    @Override
    public int getCode() {
        return this.code;
    }
}
