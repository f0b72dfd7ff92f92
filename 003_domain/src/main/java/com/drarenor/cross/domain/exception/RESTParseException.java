/*
 * Raises a BaseException fixed to state code REG_PROD_PARSEREST; its no-argument constructor means
 * every instance carries the same code.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

/**
 * <p>
 *
 *  解析REST產品相關異常類
 * </p>
 */
public class RESTParseException  extends BaseException{
	
	private static final long serialVersionUID = 1L;
	
	private static final StateEnum STATE_CODE_ENUM = StateEnum.REG_PROD_PARSEREST;
	
	public RESTParseException() {
        super(STATE_CODE_ENUM);
    }
}
