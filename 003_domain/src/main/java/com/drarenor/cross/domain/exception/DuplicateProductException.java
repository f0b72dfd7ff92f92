/*
 * Raises a BaseException fixed to state code DUPLICATE_PRODUCT_EXCEPTION; the no-argument
 * constructor leaves callers no way to attach a message.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

/**
 * DuplicateProductException
 * 刪除重複Product異常
 */
public class DuplicateProductException extends BaseException {

    private static final StateEnum STATE_ENUM = StateEnum.DUPLICATE_PRODUCT_EXCEPTION;

    public DuplicateProductException(){
        super(STATE_ENUM);
    }
}
