/*
 * Raises a BaseException fixed to state code REG_PROD_CLIENTONLY_CANNOT_MODIFIED; the only
 * constructor takes no arguments, so every instance carries that same code.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

/**
 * <p>
 *
 *  僅客戶端產品不可修改異常類
 * </p>
 */
public class ClientOnlyProductCannotBeModifiedException  extends BaseException{
	
	private static final long serialVersionUID = 1L;
	
	private static final StateEnum STATE_CODE_ENUM = StateEnum.REG_PROD_CLIENTONLY_CANNOT_MODIFIED;
	
	public ClientOnlyProductCannotBeModifiedException() {
        super(STATE_CODE_ENUM);
    }
}
