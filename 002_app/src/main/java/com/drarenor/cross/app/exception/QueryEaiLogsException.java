/*
 * Checked base for EAI log query failures; each subclass must supply a numeric code.
 */
package com.drarenor.cross.app.exception;

public abstract class QueryEaiLogsException extends Exception{

    public QueryEaiLogsException(String message){
        super(message);
    }

    public abstract int getCode();

}
