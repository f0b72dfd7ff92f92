package com.drarenor.cross.domain.utils;

import com.drarenor.cross.domain.bo.FullAsyncRequestBO;
import com.drarenor.cross.domain.bo.LogBO;
import com.drarenor.cross.domain.bo.LogContent;
import com.drarenor.cross.domain.common.HeaderNamesConstant;
import com.drarenor.cross.domain.common.OperationConstant;
import com.drarenor.cross.domain.service.validator.bo.ProviderBO;
import com.drarenor.cross.domain.service.validator.bo.RequesterBO;
import com.drarenor.cross.domain.state.StateEnum;

import java.util.Calendar;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Logs of a full-async callback, kept in the callback log map; like InvokeLogUtil, every method
 * catches and logs its own exceptions so a logging failure never breaks the callback.
 */
public class CallBackLogUtil extends LogUtil {

	private static final Log log = LogFactory.getLog(CallBackLogUtil.class);

	/**
	 * The callback follows the invoke's steps 1 to 3.
	 */
	private static final int CALLBACK_STEP = 4;

	/**
	 * @param restUrl the address the provider called back on
	 * @param context the stored full-async request
	 * @param headers the callback's headers
	 * @param body    the callback's body
	 * @category 提供服务方回传 P->C, before the requester is called back
	 */
	public static void beforeCallBackRequester(String restUrl, FullAsyncRequestBO context,
			Map<String, String> headers, String body) {
		try {
			Calendar tTime = Calendar.getInstance();
			String tReqId = context.getReqId();
			RequesterBO tRequester = context.getRequester();
			ProviderBO tProvider = context.getProvider();

			// The display priority of this entry equals its step number.
			LogContent tLogContent = initLog(tReqId, true, CALLBACK_STEP - 1);
			tLogContent.setRequesterBO(context.getHostInfo());
			tLogContent.setProviderBO(context.getServiceInfo());
			tLogContent.setReqDataKey(context.getDataKey());
			// The response data key comes from the callback's own header, not from the stored
			// request.
			tLogContent.setResDataKey(headers.get(HeaderNamesConstant.DIGI_DATA_KEY));
			tLogContent.setOperation(OperationConstant.CALLBACK);
			tLogContent.setAppId(getAppId(headers));
			// Requester, provider and their parts may be missing from the stored request. Each is
			// checked so the log entry is still written.
			if (tRequester != null && tRequester.getEai() != null) {
				tLogContent.setReqEaiIp(tRequester.getEai().getIpAddress());
			}
			if (tProvider != null) {
				if (tProvider.getService() != null) {
					tLogContent.setServiceDescription(tProvider.getService().getServiceDescription());
				}
				if (tProvider.getEai() != null) {
					tLogContent.setSrvEaiIp(tProvider.getEai().getIpAddress());
				}
			}

			LogBO tLogBO = new LogBO(tLogContent);
			// A provider that is not agile, or no provider at all, is logged with the
			// standard-product (EAI) state.
			tLogBO.setStateEnum(tProvider != null && tProvider.isAgile() ? StateEnum.FASYNC_REMOTE_RETURNED
					: StateEnum.UNION_FASYNC_REMOTE_RETURNED);
			tLogBO.setPlatformTime(tTime);
			// The stored pinpoint id ties this message to the trace of the original invoke.
			tLogBO.setMessage(convertRestLogMessage("POST " + restUrl, headers, body, context.getPinpointId()));
			// Counts the body only, in UTF-8 bytes; headers are not included.
			tLogBO.setMessageSize(StringUtil.calcStringSize(body));
			tLogBO.setStepNumber(CALLBACK_STEP);
			saveLog(tLogBO, true);
			// Nothing later in the callback writes to this entry, so it is dropped at once.
			finalizeLog(tReqId, true);
		} catch (Exception e) {
			// Any failure, a null context or headers included, is only logged.
			log.error("log error", e);
		}
	}

}
