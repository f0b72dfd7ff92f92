/*
 * Abstract base for validation failures on a returned message. Besides the state code and error
 * text it forwards to ValidatorException, it keeps the response header map and body for a handler
 * to read back; subclasses pick the state code.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

import java.util.Map;

/**
 * <p>
 *
 *  返回的訊息驗證失敗異常類
 * </p>
 */
public abstract class ResponseValidatorException extends ValidatorException{

	/**
	 * 報文頭部
	 */
	private Map<String, String> header;

	/**
	 * 報文主體
	 */
	private String body;
	
	public ResponseValidatorException(StateEnum stateEnum, String errorMessage, Map<String, String> header, String body) {
		super(stateEnum, errorMessage);
		// The map is stored by reference, not copied, so later changes by the caller show through
		// getHeader.
		this.header = header;
		this.body = body;
	}

	public Map<String, String> getHeader() {
		return header;
	}

	public String getBody() {
		return body;
	}

	public void setHeader(final Map<String, String> header) {
		this.header = header;
	}

	public void setBody(final String body) {
		this.body = body;
	}
}
