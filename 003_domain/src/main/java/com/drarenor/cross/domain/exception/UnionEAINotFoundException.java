/*
 * Raises a BaseException fixed to state code UNION_REG_EAI_NOTFOUND through a no-argument
 * constructor, so every instance carries that code.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

/**
 * eai不存在异常
 */
public class UnionEAINotFoundException extends BaseException {
    private static final long serialVersionUID = 1L;

    private final static StateEnum STATE_CODE_ENUM = StateEnum.UNION_REG_EAI_NOTFOUND;

    public UnionEAINotFoundException() {
        super(STATE_CODE_ENUM);
    }
}
