/*
 * Writes invocation step records. Each method picks a StateEnum from the request type, product
 * type and outcome, and builds a LogBO around the content from getLogContent for the request id.
 * It sets a rendered header-and-body message and its size, then calls saveLog. providerReq writes
 * step 2, the outgoing call; responseRes writes step 3, the reply, and then calls alarmBigRes. The
 * two resend methods write retries with no step number. Every method catches any Exception and
 * only logs it, so a logging failure does not reach the caller.
 */
package com.drarenor.cross.domain.utils;

import com.drarenor.cross.domain.bo.LogBO;
import com.drarenor.cross.domain.bo.LogContent;
import com.drarenor.cross.domain.bo.RequestBO;
import com.drarenor.cross.domain.bo.ResponseBO;
import com.drarenor.cross.domain.bo.ServiceRequestBO;
import com.drarenor.cross.domain.common.ProductType;
import com.drarenor.cross.domain.common.RequestType;
import com.drarenor.cross.domain.state.StateEnum;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InvokeLogUtil extends LogUtil {

	private static final Log log = LogFactory.getLog(InvokeLogUtil.class);

	/**
	 * provider request log
	 *
	 * @param serviceRequest ServiceRequestBO
	 * @param request        RequestBO
	 * @category 提供服务方请求 C->P
	 */
	public static void providerReq(ServiceRequestBO serviceRequest,
			RequestBO request) {
		try {
			Calendar tTime = Calendar.getInstance();

			StateEnum tStateEnum = null;
			ProductType tProductType = serviceRequest.getProvider().getProductType();
			RequestType tRequestType = serviceRequest.getRequestType();

			// Any pair other than SYNC or FASYNC with AGILE or STANDARD leaves the state null, and
			// the record is still saved. A null request type or product type throws here and is
			// caught below, so no record is saved.
			switch (tRequestType) {
				case SYNC:
					switch (tProductType) {
						case AGILE:
							tStateEnum = StateEnum.SYNC_CALL_REMOTE;
							break;
						case STANDARD:
							tStateEnum = StateEnum.UNION_CALL_CROSSSRV;
							break;
						default:
							break;
					}
					break;
				case FASYNC:
					switch (tProductType) {
						case AGILE:
							tStateEnum = StateEnum.FASYNC_CALL_REMOTE;
							break;
						case STANDARD:
							tStateEnum = StateEnum.UNION_FASYNC_CALL_REMOTE;
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}

			// Only this method sets the request id, requester, provider, service description and
			// data key on the content. The other methods pass the content from getLogContent on
			// unchanged.
			LogContent tLogContent = getLogContent(serviceRequest.getReqId());
			tLogContent.setReqId(serviceRequest.getReqId());
			tLogContent.setRequesterBO(serviceRequest.getHostInfo());
			tLogContent.setProviderBO(serviceRequest.getServiceInfo());
			tLogContent.setServiceDescription(serviceRequest.getProvider().getService().getServiceDescription());
			tLogContent.setReqDataKey(serviceRequest.getDataKey());
			tLogContent.setOperation("invokeSrv");
			// Each EAI IP is recorded only when that side has an EAI entity; otherwise the field
			// keeps whatever getLogContent returned.
			if (serviceRequest.getRequester().getEai() != null) {
				tLogContent.setReqEaiIp(serviceRequest.getRequester().getEai().getIpAddress());
			}
			if (serviceRequest.getProvider().getEai() != null) {
				tLogContent.setSrvEaiIp(serviceRequest.getProvider().getEai().getIpAddress());
			}

			LogBO tLogBO = new LogBO(tLogContent);
			tLogBO.setStateEnum(tStateEnum);
			tLogBO.setPlatformTime(tTime);

			// AGILE messages get a request line built from the product's REST URL, while STANDARD
			// messages hold only headers and body. For example, URL /api with path x and query a=1
			// gives POST /api/x?a=1. A URL that already ends in a slash gets no extra slash.
			switch (serviceRequest.getProvider().getProductType()) {
				case AGILE:
					StringBuilder tHttpLine = new StringBuilder();
					String tRestUrl = serviceRequest.getProvider().getProduct().getRestUrl();
					String tPathParam = serviceRequest.getPathParam();
					String tQueryParams = serviceRequest.getQueryParams();
					tHttpLine.append("POST").append(" ").append(tRestUrl);
					if (StringUtils.isNotBlank(tPathParam)) {
						tHttpLine.append((tRestUrl).endsWith("/") ? "" : "/").append(serviceRequest.getPathParam());
					}
					if (StringUtils.isNotBlank(tQueryParams)) {
						tHttpLine.append("?").append(tQueryParams);
					}
					tLogBO.setMessage(convertRestLogMessage(tHttpLine.toString(), request.getHeaders(),
							request.getBody()));
					break;
				case STANDARD:
					tLogBO.setMessage(convertRestLogMessage(request.getHeaders(), request.getBody()));
					break;
				default:
					break;
			}
			// The size comes from the request body alone, not from the rendered message.
			tLogBO.setMessageSize(StringUtil.calcStringSize(request.getBody()));
			tLogBO.setStepNumber(2);
			saveLog(tLogBO);
		} catch (Exception e) {
			log.error("log error", e);
		}
	}

	/**
	 * @param request
	 * @category 重送请求 P->C
	 */
	public static void resendProduct(RequestBO request) {
		// Records a retry with state SRV_INVO_RETRY under the request's own id; it sets no step
		// number.
		try {
			Calendar tTime = Calendar.getInstance();
			String tReqId = request.getReqId();
			LogContent tLogContent = getLogContent(tReqId);

			LogBO tLogBO = new LogBO(tLogContent);
			tLogBO.setStateEnum(StateEnum.SRV_INVO_RETRY);
			tLogBO.setPlatformTime(tTime);
			tLogBO.setMessage(convertRestLogMessage(request.getHeaders(), request.getBody()));
			tLogBO.setMessageSize(StringUtil.calcStringSize(request.getBody()));

			saveLog(tLogBO);
		} catch (Exception e) {
			log.error("log error", e);
		}
	}

	/**
	 * @param request
	 * @category 重送请求 P->C
	 */
	public static void resendMq(RequestBO request) {
		// Writes the same record as resendProduct, but with state UNION_INVO_RETRY.
		try {
			Calendar tTime = Calendar.getInstance();
			String tReqId = request.getReqId();
			LogContent tLogContent = getLogContent(tReqId);

			LogBO tLogBO = new LogBO(tLogContent);
			tLogBO.setStateEnum(StateEnum.UNION_INVO_RETRY);
			tLogBO.setPlatformTime(tTime);
			tLogBO.setMessage(convertRestLogMessage(request.getHeaders(), request.getBody()));
			tLogBO.setMessageSize(StringUtil.calcStringSize(request.getBody()));

			saveLog(tLogBO);
		} catch (Exception e) {
			log.error("log error", e);
		}
	}

	/**
	 * @param response
	 * @category 提供服务方回应 P<-C
	 */
	public static void responseRes(String reqId,
			ResponseBO response, String code, boolean srvResult, RequestType requestType, ProductType productType) {
		try {
			Calendar tTime = Calendar.getInstance();

			StateEnum tStateEnum = null;
			switch (requestType) {
				case SYNC:
					switch (productType) {
						case AGILE:
							if (srvResult) {
								tStateEnum = StateEnum.SYNC_REMOTE_RETURNED;
							} else {
								tStateEnum = StateEnum.SYNC_REMOTE_RETURNED_SRV100;
							}
							break;
						case STANDARD:
							// STANDARD replies are split on digi-code first. A code starting with
							// 0 is graded by srvResult; any other code gives the failed state. For
							// example, code 000 with srvcode 100 gives
							// UNION_REMOTE_RETURNED_SRV100. A null code, which is what a missing
							// header gives, throws here and is caught, so no record is saved.
							if (code.startsWith("0")) {
								if (srvResult) {
									tStateEnum = StateEnum.UNION_REMOTE_RETURNED;
								} else {
									tStateEnum = StateEnum.UNION_REMOTE_RETURNED_SRV100;
								}
							} else {
								tStateEnum = StateEnum.UNION_REMOTE_RETURNED_SRV_FAILED;
							}
							break;
						default:
							break;
					}
					break;
				case FASYNC:
					switch (productType) {
						case AGILE:
							if (srvResult) {
								tStateEnum = StateEnum.FASYNC_REMOTE_RETURNED;
							} else {
								tStateEnum = StateEnum.FASYNC_REMOTE_RETURNED_SRV100;
							}
							break;
						case STANDARD:
							if (code.startsWith("0")) {
								if (srvResult) {
									tStateEnum = StateEnum.UNION_FASYNC_REMOTE_RETURNED;
								} else {
									tStateEnum = StateEnum.UNION_FASYNC_REMOTE_RETURNED_SRV100;
								}
							} else {
								tStateEnum = StateEnum.UNION_REMOTE_RETURNED_SRV_FASYNC_FAILED;
							}
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}

			LogContent logContent = getLogContent(reqId);

			LogBO tLogBO = new LogBO(logContent);
			tLogBO.setStateEnum(tStateEnum);
			tLogBO.setPlatformTime(tTime);
			tLogBO.setMessage(convertRestLogMessage(response.getHeaders(), response.getBody()));
			tLogBO.setMessageSize(StringUtil.calcStringSize(response.getBody()));
			tLogBO.setStepNumber(3);
			saveLog(tLogBO);
			// Runs after saveLog on the same LogBO, so it sees the size set above; if saveLog
			// throws, this call is skipped.
			alarmBigRes(tLogBO);
		} catch (Exception e) {
			log.error("log error", e);
		}
	}

}
