/*
 * Raises a BaseException fixed to state code UNION_PROD_EXIST; the no-argument constructor gives
 * every instance that same code.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

/**
 * 联合产品存在异常
 */
public class UnionProductExistException extends BaseException {

    private static final long serialVersionUID = 1L;

    private final static StateEnum STATE_CODE_ENUM = StateEnum.UNION_PROD_EXIST;

    public UnionProductExistException() {
        super(STATE_CODE_ENUM);
    }
}
