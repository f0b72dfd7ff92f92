/*
 * Raises a BaseException fixed to state code REG_PROD_NOTFOUND through a no-argument constructor,
 * so callers cannot attach extra detail.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

/**
 * 註冊產品找不到時拋出
 */
public class ProductNotFoundException extends BaseException{

	private static final long serialVersionUID = 1L;

	private static final StateEnum STATE_CODE_ENUM = StateEnum.REG_PROD_NOTFOUND;

	public ProductNotFoundException() {
		super(STATE_CODE_ENUM);
	}
}
