/*
 * Raises a BaseException fixed to state code REG_PROD_IP_INCONSISTENT; with only a no-argument
 * constructor, every instance carries the same code.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

/**
 * <p>
 *
 *  產品IP不一致異常類
 * </p>
 */
public class IPInconsistentException  extends BaseException{
	
	private static final long serialVersionUID = 1L;
	
	private static final StateEnum STATE_CODE_ENUM = StateEnum.REG_PROD_IP_INCONSISTENT;
	
	public IPInconsistentException() {
        super(STATE_CODE_ENUM);
    }
}
