/*
 * Raises a BaseException fixed to state code REG_AMBIGUOUS_PROD; its only constructor takes no
 * arguments, so callers cannot add a message.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

/**
 * <p>
 *
 *  產品名稱重複異常類
 * </p>
 */
public class AmbiguousProductException  extends BaseException{
	
	private static final long serialVersionUID = 1L;
	
	private static final StateEnum STATE_CODE_ENUM = StateEnum.REG_AMBIGUOUS_PROD;
	
	public AmbiguousProductException() {
    	super(STATE_CODE_ENUM);
    }
}
