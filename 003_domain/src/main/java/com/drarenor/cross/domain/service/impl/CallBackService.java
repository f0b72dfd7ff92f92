package com.drarenor.cross.domain.service.impl;

import com.drarenor.cross.domain.bo.CallResponseBO;
import com.drarenor.cross.domain.bo.FullAsyncRequestBO;
import com.drarenor.cross.domain.bo.RequestBO;
import com.drarenor.cross.domain.bo.ResponseBO;
import com.drarenor.cross.domain.bo.ServiceResponseBO;
import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.common.HeaderNamesConstant;
import com.drarenor.cross.domain.common.OperationConstant;
import com.drarenor.cross.domain.exception.BaseException;
import com.drarenor.cross.domain.gateway.IInvokeGateway;
import com.drarenor.cross.domain.service.ICallbackService;
import com.drarenor.cross.domain.service.validator.bo.RequesterBO;
import com.drarenor.cross.domain.state.StateEnum;
import com.drarenor.cross.domain.utils.FilterHeaderUtil;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Sends a provider's full-async answer back to the requester kept in the stored request: to its
 * product over HTTP, or through its EAI's connection and gateway.
 */
@Service
public class CallBackService implements ICallbackService {

	@Autowired
	private IInvokeGateway invokeGateway;

	@Override
	public CallResponseBO call(FullAsyncRequestBO pFullAsyncRequestBO, ServiceResponseBO pServiceResponseBO)
			throws BaseException {
		RequesterBO tRequester = pFullAsyncRequestBO.getRequester();

		RequestBO tRequest = new RequestBO();
		tRequest.setReqId(pFullAsyncRequestBO.getReqId());
		tRequest.setOperation(OperationConstant.CALLBACK);
		// Only the callback headers go on; the transport headers of the provider's request stay behind.
		tRequest.setHeaders(FilterHeaderUtil.passHeaders(pServiceResponseBO.getHeaders()));
		tRequest.setBody(pServiceResponseBO.getBody());

		ResponseBO tResponse;
		StateEnum tState;
		// The states follow InvokeLogUtil.responseRes for a full-async answer.
		if (tRequester.isAgile()) {
			tRequest.setTargetUrl(getCallbackUrl(pFullAsyncRequestBO.getCallbackHeaders(), tRequester.getProduct()));
			tResponse = invokeGateway.callProduct(tRequest);
			// Any service code other than "000", including none, gives the SRV100 state.
			tState = tResponse.isBusinessSuccess() ? StateEnum.FASYNC_REMOTE_RETURNED
					: StateEnum.FASYNC_REMOTE_RETURNED_SRV100;
		} else {
			tRequest.setTargetLongConnId(tRequester.getEai().getLongConnId());
			tRequest.setTargetGatewayId(tRequester.getEai().getGatewayId());
			tResponse = invokeGateway.callEai(tRequest);
			// An EAI digi-code that does not start with "0" means the EAI itself failed.
			String tCode = null == tResponse.getHeaders() ? null : tResponse.getHeaders().get(HeaderNamesConstant.DIGI_CODE);
			if (tCode != null && !tCode.startsWith("0")) {
				tState = StateEnum.UNION_REMOTE_RETURNED_SRV_FASYNC_FAILED;
			} else {
				tState = tResponse.isBusinessSuccess() ? StateEnum.UNION_FASYNC_REMOTE_RETURNED
						: StateEnum.UNION_FASYNC_REMOTE_RETURNED_SRV100;
			}
		}

		// The language is null when the stored request has no host info.
		String tLang = null == pFullAsyncRequestBO.getHostInfo() ? null : pFullAsyncRequestBO.getHostInfo().getLang();
		return new CallResponseBO(tResponse, tState, tLang);
	}

	/**
	 * The callback address the requester gave (header name matched without regard to case), or else
	 * its product's REST URL.
	 */
	private static String getCallbackUrl(Map<String, String> callbackHeaders, ProductEntity product) {
		// The first entry with a non-blank value wins. A blank value counts as none, and the
		// product's REST URL is used, so the product must not be null then.
		if (callbackHeaders != null) {
			for (Map.Entry<String, String> tHeader : callbackHeaders.entrySet()) {
				if (HeaderNamesConstant.CALLBACK_URL.equalsIgnoreCase(tHeader.getKey())
						&& StringUtils.isNotBlank(tHeader.getValue())) {
					return tHeader.getValue();
				}
			}
		}
		return product.getRestUrl();
	}
}
