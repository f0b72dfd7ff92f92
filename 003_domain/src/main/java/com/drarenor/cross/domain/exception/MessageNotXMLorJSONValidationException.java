/*
 * Validation failure fixed to state code VAL_MSG_NOT_XML_JSON; the caller's error text is passed
 * to ValidatorException, so the code stays constant while the message varies.
 */
package com.drarenor.cross.domain.exception;

import com.drarenor.cross.domain.state.StateEnum;

/**
 * <p>
 *
 *  訊息驗證失敗_訊息非XML或JSON
 * </p>
 */
public class MessageNotXMLorJSONValidationException  extends ValidatorException{
	
	private static final long serialVersionUID = 1L;
	
	private static final StateEnum STATE_CODE_ENUM = StateEnum.VAL_MSG_NOT_XML_JSON;
	
	public MessageNotXMLorJSONValidationException(String errorMsg) {
    	super(STATE_CODE_ENUM, errorMsg);
    }
}
