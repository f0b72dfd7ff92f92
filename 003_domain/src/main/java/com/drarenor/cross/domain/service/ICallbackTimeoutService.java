/*
 * Contract that stores a CallbackTimeoutEntity and looks one up using another entity as the query.
 */
package com.drarenor.cross.domain.service;

import com.drarenor.cross.domain.bo.entity.CallbackTimeoutEntity;

public interface ICallbackTimeoutService {

	void config(CallbackTimeoutEntity pTimeoutEntity);

	CallbackTimeoutEntity query(CallbackTimeoutEntity pTimeoutEntity);

}
