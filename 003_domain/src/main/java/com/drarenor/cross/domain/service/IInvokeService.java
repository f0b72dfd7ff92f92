/*
 * Contract that runs one service request and returns its response, and may throw any exception.
 */
package com.drarenor.cross.domain.service;

import com.drarenor.cross.domain.bo.ServiceRequestBO;
import com.drarenor.cross.domain.bo.ServiceResponseBO;

public interface IInvokeService {

	ServiceResponseBO execute(ServiceRequestBO pServiceRequestBO) throws Exception;

}
