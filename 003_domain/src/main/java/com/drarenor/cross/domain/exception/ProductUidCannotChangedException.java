/*
 * Raises a BaseException fixed to state code UPDATE_PROD_UID_MODIFY_FAIL; only a no-argument
 * constructor exists, so every instance carries that same code and no custom message.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

/**
 * ProductUidCannotChangedException
 */
public class ProductUidCannotChangedException extends BaseException {

    private static final long serialVersionUID = 1L;

    private static final StateEnum STATE_CODE_ENUM = StateEnum.UPDATE_PROD_UID_MODIFY_FAIL;

    public ProductUidCannotChangedException() {
        super(STATE_CODE_ENUM);
    }

}
