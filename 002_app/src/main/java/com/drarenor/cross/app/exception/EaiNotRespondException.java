/*
 * Signals that EAI timed out without responding, with a fixed message and code 2.
 */
package com.drarenor.cross.app.exception;

public class EaiNotRespondException extends QueryEaiLogsException{
    final private int code = 2;

    public EaiNotRespondException() {
        super("EAI timed out and did not respond");
    }

    @Override
    public int getCode() {
        return this.code;
    }
}
