package com.drarenor.cross.domain.convertor;

import com.drarenor.cross.domain.bo.FullAsyncRequestBO;
import com.drarenor.cross.domain.bo.RequestBO;
import com.drarenor.cross.domain.bo.ResponseBO;
import com.drarenor.cross.domain.bo.ServiceRequestBO;
import com.drarenor.cross.domain.bo.ServiceResponseBO;
import com.drarenor.cross.domain.common.HeaderNamesConstant;
import com.drarenor.cross.domain.common.OperationConstant;
import com.drarenor.cross.domain.service.validator.bo.ProviderBO;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts between the invoke flow's business objects.
 */
public class InvokeConvertor {

	/**
	 * The request sent to the provider: to its product's REST URL, or through its EAI's
	 * connection and gateway, with the digi headers and body of the service request.
	 */
	public static RequestBO convertToRequestBO(ServiceRequestBO serviceRequestBO) {
		RequestBO tRequest = new RequestBO();
		tRequest.setReqId(serviceRequestBO.getReqId());
		tRequest.setOperation(OperationConstant.INVOKE_SRV);
		tRequest.setPathParam(serviceRequestBO.getPathParam());
		tRequest.setQueryParams(serviceRequestBO.getQueryParams());
		// This is a copy, so changes to the outgoing headers leave the service request's digi
		// headers alone. A null digi-header map throws here.
		tRequest.setHeaders(new HashMap<>(serviceRequestBO.getDigiHeaders()));
		tRequest.setBody(serviceRequestBO.getBody());

		// The provider must not be null.
		ProviderBO tProvider = serviceRequestBO.getProvider();
		// Both targets may be set, and then both go on the request. With neither set, the request
		// has no target.
		if (tProvider.getProduct() != null) {
			tRequest.setTargetUrl(tProvider.getProduct().getRestUrl());
		}
		if (tProvider.getEai() != null) {
			tRequest.setTargetLongConnId(tProvider.getEai().getLongConnId());
			tRequest.setTargetGatewayId(tProvider.getEai().getGatewayId());
		}
		return tRequest;
	}

	/**
	 * Reads the digi headers of a response into the service response; the EAI succeeded when its
	 * digi-code starts with "0".
	 */
	public static ServiceResponseBO convertToServiceResponseBO(ResponseBO responseBO) {
		ServiceResponseBO tResponse = new ServiceResponseBO();
		// The headers are shared, not copied, and must not be null, or the reads below throw.
		Map<String, String> tHeaders = responseBO.getHeaders();
		tResponse.setHeaders(tHeaders);
		tResponse.setBody(responseBO.getBody());
		tResponse.setReqId(tHeaders.get(HeaderNamesConstant.DIGI_REQID));
		tResponse.setCode(tHeaders.get(HeaderNamesConstant.DIGI_CODE));
		tResponse.setSrvCode(tHeaders.get(HeaderNamesConstant.DIGI_SRVCODE));
		tResponse.setSrvVer(tHeaders.get(HeaderNamesConstant.DIGI_SRVVER));
		tResponse.setDataKey(tHeaders.get(HeaderNamesConstant.DIGI_DATA_KEY));
		// A null code leaves eaiSuccess at its default. "000" gives true; a code starting with any
		// other character gives false.
		if (tResponse.getCode() != null) {
			tResponse.setEaiSuccess(tResponse.getCode().startsWith("0"));
		}
		return tResponse;
	}

	/**
	 * What a full-async request keeps so that its callback can reach the requester.
	 */
	public static FullAsyncRequestBO convertToFullAsyncRequest(ServiceRequestBO serviceRequestBO) {
		// Only references are copied, so the stored request shares the host, service, requester
		// and provider objects with the service request.
		FullAsyncRequestBO tFullAsyncRequest = new FullAsyncRequestBO();
		tFullAsyncRequest.setReqId(serviceRequestBO.getReqId());
		tFullAsyncRequest.setDataKey(serviceRequestBO.getDataKey());
		tFullAsyncRequest.setDispatchId(serviceRequestBO.getDispatchId());
		tFullAsyncRequest.setCallbackHeaders(serviceRequestBO.getCallbackHeaders());
		tFullAsyncRequest.setHostInfo(serviceRequestBO.getHostInfo());
		tFullAsyncRequest.setServiceInfo(serviceRequestBO.getServiceInfo());
		tFullAsyncRequest.setRequester(serviceRequestBO.getRequester());
		tFullAsyncRequest.setProvider(serviceRequestBO.getProvider());
		tFullAsyncRequest.setPinpointId(serviceRequestBO.getPinpointId());
		return tFullAsyncRequest;
	}
}
