/*
 * Posts an invoke-log request as JSON to MMC_URL with the app token header, through DWHttpClient.
 * Every failure is written to the log and none is thrown.
 */
package com.drarenor.cross.infrastructure.rpc.mapper;

import com.drarenor.cross.domain.parameter.ApplicationSystemParameter;
import com.drarenor.cross.domain.utils.JsonUtil;
import com.drarenor.cross.infrastructure.rpc.req.WriteMmcLogReq;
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
 * Writes invoke logs to the MMC service at ApplicationSystemParameter.MMC_URL.
 */
@Component
public class WriteMmcMapper {

    private static final Log log = LogFactory.getLog(WriteMmcMapper.class);

    private final DWHttpClient dwHttpClient;

    public WriteMmcMapper(DWHttpClient dwHttpClient) {
        this.dwHttpClient = dwHttpClient;
    }

    /**
     * Posts the log as JSON; the compressed message goes as Base64 text. A failure is only logged,
     * so the caller's work goes on.
     *
     * @param req 日志内容
     */
    public void createMmcLog(WriteMmcLogReq req) {
        // The JSON serialization happens inside the try, so a serialization error is also caught
        // and logged rather than thrown.
        try {
            HttpPost tHttpPost = new HttpPost(ApplicationSystemParameter.MMC_URL);
            tHttpPost.setHeader("digi-middleware-auth-app", ApplicationSystemParameter.APPTOKEN);
            tHttpPost.setEntity(new StringEntity(JsonUtil.toJson(req), ContentType.APPLICATION_JSON));
            // The response text is discarded. A non-2xx status shows up only as
            // DWHttpFailedException.
            dwHttpClient.execute(tHttpPost, String.class, new DWRequestOption(false));
        } catch (DWHttpFailedException e) {
            // Logs the status code and the raw error body next to the request id, so a failed
            // write can be matched to its request.
            log.error(MessageFormat.format("写MMC日志失败, req_id: {0}; HTTP狀態碼: {1}; 回應的訊息: {2}",
                    req.getReqId(), e.getStatusCode(), e.getEntity(String.class)));
        } catch (Exception e) {
            // Any other failure, such as I/O or serialization, is logged with its stack trace and
            // then dropped.
            log.error("写MMC日志失败, req_id: " + req.getReqId(), e);
        }
    }
}
