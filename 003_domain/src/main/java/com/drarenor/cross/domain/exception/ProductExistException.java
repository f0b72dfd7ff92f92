/*
 * Raises a BaseException fixed to state code REG_PROD_EXIST; its single no-argument constructor
 * gives every instance the same code.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

/**
 * <p>
 *
 *  產品名稱已經存在異常類
 * </p>
 */
public class ProductExistException  extends BaseException{
	
	private static final long serialVersionUID = 1L;
	
	private static final StateEnum STATE_CODE_ENUM = StateEnum.REG_PROD_EXIST;
	
	public ProductExistException() {
        super(STATE_CODE_ENUM);
    }
}
