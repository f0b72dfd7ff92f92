/*
 * Raises a BaseException fixed to state code SYNC_MDC_ERR; its only constructor takes no
 * arguments, so every instance carries that code.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

/**
 * <p>
 *
 *  註冊產品時,同步到 MDC 失敗異常
 * </p>
 */
public class SyncMdcException  extends BaseException{
	
	private static final long serialVersionUID = 1L;
	
	private static final StateEnum STATE_CODE_ENUM = StateEnum.SYNC_MDC_ERR;
	
	public SyncMdcException() {
		super(STATE_CODE_ENUM);
	}
}
