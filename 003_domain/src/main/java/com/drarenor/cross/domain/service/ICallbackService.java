/*
 * Contract for a callback step that takes a full-async request and a service response and returns
 * a call result or throws BaseException.
 */
package com.drarenor.cross.domain.service;

import com.drarenor.cross.domain.bo.CallResponseBO;
import com.drarenor.cross.domain.bo.FullAsyncRequestBO;
import com.drarenor.cross.domain.bo.ServiceResponseBO;
import com.drarenor.cross.domain.exception.BaseException;

public interface ICallbackService {

	CallResponseBO call(FullAsyncRequestBO pFullAsyncRequestBO, ServiceResponseBO pServiceResponseBO) throws BaseException;

}
