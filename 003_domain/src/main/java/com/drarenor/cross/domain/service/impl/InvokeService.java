/*
 * Carries one service request to its provider and back. It converts the request to a RequestBO,
 * logs the outgoing step, calls the gateway that matches the product type, logs the reply with a
 * success flag, and converts the reply into a ServiceResponseBO. A full-async request whose reply
 * carries service code 000 is also converted and saved through the full-async gateway before the
 * response is returned.
 */
package com.drarenor.cross.domain.service.impl;

import com.drarenor.cross.domain.bo.FullAsyncRequestBO;
import com.drarenor.cross.domain.bo.RequestBO;
import com.drarenor.cross.domain.bo.ResponseBO;
import com.drarenor.cross.domain.bo.ServiceRequestBO;
import com.drarenor.cross.domain.bo.ServiceResponseBO;
import com.drarenor.cross.domain.common.ProductType;
import com.drarenor.cross.domain.common.RequestType;
import com.drarenor.cross.domain.convertor.InvokeConvertor;
import com.drarenor.cross.domain.gateway.IFullAsyncRequestGateway;
import com.drarenor.cross.domain.gateway.IInvokeGateway;
import com.drarenor.cross.domain.gateway.ILockGateway;
import com.drarenor.cross.domain.service.IInvokeService;
import com.drarenor.cross.domain.service.validator.InvokeResponseValidator;
import com.drarenor.cross.domain.utils.InvokeLogUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.logging.log4j.ThreadContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InvokeService implements IInvokeService {

	private static final Log log = LogFactory.getLog(InvokeService.class);
	/**
	 * This is the success service code. It is compared with the digi-srvcode header to set the log
	 * flag, and with the converted response's code to decide whether to save.
	 */
	private static final String SUCCESS_SRV_CODE = "000";
	@Autowired
	private IInvokeGateway invokeGateway;
	@Autowired
	private IFullAsyncRequestGateway fullAsyncRequestGateway;
	@Autowired
	private InvokeResponseValidator responseValidator;
	@Autowired
	private ILockGateway lockGateway;

	@Override
	public ServiceResponseBO execute(ServiceRequestBO pServiceRequestBO) throws Exception {
		//需要获取的变量
		ResponseBO tResponse;
		String tSrvCode;
		String tReqId = pServiceRequestBO.getReqId();
		RequestType tRequestType = pServiceRequestBO.getRequestType();
		ProductType tProductType = pServiceRequestBO.getProvider().getProductType();

		// convert request
		RequestBO tRequest = InvokeConvertor.convertToRequestBO(pServiceRequestBO);
		String tCode = null;

		boolean fasyncLocked = false;
		if (pServiceRequestBO.getRequestType() == RequestType.FASYNC) {
		}

		//呼叫对应的接口
		InvokeLogUtil.providerReq(pServiceRequestBO, tRequest);
		// AGILE replies pass the response validator before their srvcode is read. STANDARD replies
		// also give digi-code, so tCode stays null on the AGILE path. A provider without a product
		// yields a null type here, and switching on null throws NullPointerException.
		switch (pServiceRequestBO.getProvider().getProductType()) {
			case AGILE:
				tResponse = invokeGateway.callProduct(tRequest);
				responseValidator.validator(tResponse.getHeaders(), tResponse.getBody());
				tSrvCode = tResponse.getHeaders().get("digi-srvcode");
				break;
			case STANDARD:
				tResponse = invokeGateway.callEai(tRequest);
				tCode = tResponse.getHeaders().get("digi-code");
				tSrvCode = tResponse.getHeaders().get("digi-srvcode");
				break;
			default:
				throw new IllegalStateException("Unexpected value: " + pServiceRequestBO.getProvider().getProductType());
		}

		//log
		InvokeLogUtil.responseRes(tReqId, tResponse, tCode, SUCCESS_SRV_CODE.equals(tSrvCode), tRequestType,
				tProductType);

		//返回结果
		ServiceResponseBO tServiceResponseBO = InvokeConvertor.convertToServiceResponseBO(tResponse);
		// Reads the log4j thread-context value under PtxId, which is null if the key was never
		// set. It is copied onto the request before the request is handed to the full-async
		// conversion below.
		pServiceRequestBO.setPinpointId(ThreadContext.get("PtxId"));

		//判断是否存储FullAsyncRequest
		if (pServiceRequestBO.getRequestType() == RequestType.FASYNC && SUCCESS_SRV_CODE
				.equals(tServiceResponseBO.getSrvCode())) {
			FullAsyncRequestBO fullAsyncRequestBO = InvokeConvertor.convertToFullAsyncRequest(pServiceRequestBO);
			this.fullAsyncRequestGateway.saveFullAsyncRequestInfo(fullAsyncRequestBO);
		}

		return tServiceResponseBO;
	}

}
