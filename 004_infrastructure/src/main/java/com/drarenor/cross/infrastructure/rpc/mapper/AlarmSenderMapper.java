package com.drarenor.cross.infrastructure.rpc.mapper;

import com.drarenor.cross.domain.parameter.ApplicationSystemParameter;
import com.drarenor.cross.domain.utils.JsonUtil;
import com.drarenor.cross.infrastructure.rpc.req.InvokeAlarmReq;
import com.drarenor.cross.infrastructure.rpc.req.ServiceDuplicateAlarmReq;
import com.drarenor.http.client.DWHttpClient;
import com.drarenor.http.client.DWRequestOption;
import com.drarenor.http.client.exception.DWHttpFailedException;

import java.text.MessageFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.springframework.stereotype.Component;

/**
 * Sends alarms to the alarm service at ApplicationSystemParameter.ALARM_URL.
 */
@Component
public class AlarmSenderMapper {

    private static final Log log = LogFactory.getLog(AlarmSenderMapper.class);

    private final DWHttpClient dwHttpClient;

    public AlarmSenderMapper(DWHttpClient dwHttpClient) {
        this.dwHttpClient = dwHttpClient;
    }

    /**
     * Posts the alarm as JSON. A failure is only logged, so the caller's work goes on.
     *
     * @param reqId   the request the alarm is about, for the log
     * @param request 告警内容
     */
    public void sendInvokeAlarm(String reqId, InvokeAlarmReq request) {
        post(reqId, request);
    }

    /**
     * Posts the duplicate-service alarm as JSON, like sendInvokeAlarm.
     *
     * @param request 告警内容; its custom names the duplicated service
     */
    public void sendServiceDuplicateAlarm(ServiceDuplicateAlarmReq request) {
        // This alarm has no request id, so its failure logs show req_id: null.
        post(null, request);
    }

    private void post(String reqId, Object request) {
        // Declared outside the try so the failure logs can include the body. It is null when JSON
        // conversion failed.
        String tBody = null;
        try {
            tBody = JsonUtil.toJson(request);
            HttpPost tHttpPost = new HttpPost(ApplicationSystemParameter.ALARM_URL);
            tHttpPost.setHeader("digi-middleware-auth-app", ApplicationSystemParameter.APPTOKEN);
            tHttpPost.setEntity(new StringEntity(tBody, ContentType.APPLICATION_JSON));
            // The answer body is not read. Only a thrown exception counts as a failure.
            dwHttpClient.execute(tHttpPost, String.class, new DWRequestOption(false));
        } catch (DWHttpFailedException e) {
            log.error(MessageFormat.format("发送告警失败, req_id: {0}; HTTP狀態碼: {1}; 回應的訊息: {2}; request message body: {3}",
                    reqId, e.getStatusCode(), e.getEntity(String.class), tBody));
        } catch (Exception e) {
            log.error("发送告警失败, req_id: " + reqId + "; request message body: " + tBody, e);
        }
    }
}
