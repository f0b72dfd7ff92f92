/*
 * Signals an EAI error; the caller's message gets the "EAI error: " prefix and code 2.
 */
package com.drarenor.cross.app.exception;

public class EaiErrorException extends QueryEaiLogsException{
    final private int code = 2;

    public EaiErrorException(String message) {
        super("EAI error: "+ message);
    }

    @Override
    public int getCode() {
        return this.code;
    }
}
