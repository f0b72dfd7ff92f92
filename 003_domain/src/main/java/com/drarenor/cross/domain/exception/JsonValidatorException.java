/*
 * Plain checked exception that carries only a message; it is not a BaseException and holds no
 * StateEnum.
 */
package com.drarenor.cross.domain.exception;

public class JsonValidatorException extends Exception{

    public JsonValidatorException(String errorMessage) {
       super(errorMessage);
    }
}
