/*
 * Keeps per-request log state and sends log records off for asynchronous writing. initLog
 * registers a LogContent under a request id in either the normal or the callback map. saveLog
 * raises that entry's display priority, stamps it and the thread's PtxId onto the record, and
 * hands the write to the executor. finalizeLog drops the entry. setDependencies must run before
 * saveLog or alarmBigRes, which use the static executor and gateway. Separately, the class builds
 * gzip-compressed text dumps of REST messages and reads an app id claim from a JWT header.
 */
package com.drarenor.cross.domain.utils;

import com.auth0.jwt.JWT;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.drarenor.cross.domain.bo.LogBO;
import com.drarenor.cross.domain.bo.LogContent;
import com.drarenor.cross.domain.gateway.ILogGateway;
import com.drarenor.cross.domain.parameter.ApplicationSystemParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.logging.log4j.ThreadContext;

public class LogUtil {


    private static final Log log = LogFactory.getLog(LogUtil.class);

    /**
     * Both maps are keyed by request id, so a second initLog with the same id replaces the earlier
     * entry.
     */
    protected static Map<String, LogContent> logContentMap = Collections.synchronizedMap(new HashMap<>());
    protected static Map<String, LogContent> callbackLogContentMap = Collections.synchronizedMap(new HashMap<>());
    protected static ExecutorService executor;
    private static ILogGateway logGateway;

    public static void setDependencies(ExecutorService executorService, ILogGateway logGateway){
        executor = executorService;
        LogUtil.logGateway = logGateway;
    }



    protected static void saveLog(LogBO logBO) {
        LogUtil.saveLog(logBO, false);
    }

    protected static void saveLog(LogBO logBO, boolean isCallback) {
        LogContent tLogContent = null;
        if (isCallback) {
            tLogContent = callbackLogContentMap.get(logBO.getReqId());
        } else {
            tLogContent = logContentMap.get(logBO.getReqId());
        }
        // The reqId must already be registered by initLog in the matching map, or tLogContent is
        // null and this throws NullPointerException. Each call raises the counter by one, so after
        // initLog(id, 5) the first saved record gets 6 and the next gets 7.
        tLogContent.setLogDisplayPriority(tLogContent.getLogDisplayPriority() + 1);
        logBO.setLogDisplayPriority(tLogContent.getLogDisplayPriority());
        log.info("init ptxid");
        logBO.setPinpointId(ThreadContext.get("PtxId"));
        // PtxId is read before the hand-off because ThreadContext values belong to the calling
        // thread, not the executor's thread.
        executor.execute(() -> logGateway.writeLog(logBO));
    }

    public static LogContent initLog(String reqId, int... priority) {
        return initLog(reqId, false, priority);
    }

    public static LogContent initLog(String reqId, boolean isCallback, int... priority) {
        LogContent tLogContent = new LogContent();
        // Only the first vararg is used. With none, the counter starts at 0.
        if (priority.length == 0) {
            tLogContent.setLogDisplayPriority(0);
        } else {
            tLogContent.setLogDisplayPriority(priority[0]);
        }
        if (isCallback) {
            callbackLogContentMap.put(reqId, tLogContent);
        } else {
            logContentMap.put(reqId, tLogContent);
        }
        tLogContent.setReqId(reqId);
        return tLogContent;
    }

    protected static LogContent getLogContent(String reqId) {
        return getLogContent(reqId, false);
    }

    protected static LogContent getLogContent(String reqId, boolean isCallback) {
        if (isCallback) {
            return callbackLogContentMap.get(reqId);
        } else {
            return logContentMap.get(reqId);
        }
    }

    protected static void finalizeLog(String reqId) {
        finalizeLog(reqId, false);
    }

    /**
     * After removal, saveLog for the same id fails until initLog registers it again.
     */
    protected static void finalizeLog(String reqId, boolean isCallback) {
        if (isCallback) {
            callbackLogContentMap.remove(reqId);
        } else {
            logContentMap.remove(reqId);
        }
    }

    public static byte[] convertRestLogMessage(Map<String, String> headerMap, String body) {
        return convertRestLogMessage(null, headerMap, body);
    }

    public static byte[] convertRestLogMessage(String httpLine, Map<String, String> headerMap, String body) {
        return convertRestLogMessage(httpLine, headerMap, body, null);
    }

    /**
     * The text is built in this order: an optional "pinpointId: X" line, an optional HTTP line, a
     * blank line, one "name: value" line per header, then a blank line and the body if the body is
     * not blank. An explicit ptxId overrides the thread's PtxId. headerMap must be non-null. If
     * nothing but the separator is written, compress sees blank text and returns null.
     */
    public static byte[] convertRestLogMessage(String httpLine, Map<String, String> headerMap, String body, String ptxId) {
        StringBuffer tStrBuffer = new StringBuffer();
        String pinpointId = ThreadContext.get("PtxId");
        if(ptxId != null){
            pinpointId = ptxId;
        }
        if (pinpointId != null) {
            tStrBuffer.append("pinpointId").append(": ").append(pinpointId).append(System.lineSeparator());
        }
        if (httpLine != null) {
            tStrBuffer.append(httpLine).append(System.lineSeparator());
        }
        tStrBuffer.append(System.lineSeparator());
        headerMap.forEach((headerName, headerValue) -> tStrBuffer.append(headerName).append(": ").append(headerValue).append(System.lineSeparator()));
        if (StringUtils.isNotBlank(body)) {
            tStrBuffer.append(System.lineSeparator());
            tStrBuffer.append(body);
        }
        return compress(tStrBuffer.toString());
    }

    protected static String getAppId(Map<String, String> headers) {
        if (headers.containsKey("digi-middleware-auth-app")) {
            try {
                String tAppToken = headers.get("digi-middleware-auth-app");
                if (StringUtils.isBlank(tAppToken)) {
                    return null;
                }

                // A malformed token throws here. The exception is logged below and the method
                // returns null.
                DecodedJWT jwt = JWT.decode(tAppToken);
                return jwt.getClaim("id").asString();
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        }
        return null;
    }

    protected static void alarmBigRes(LogBO logBO){
        // BIG_RES_SIZE is taken in kilobytes, so a value of 512 gives 524288 bytes. A size exactly
        // equal to the threshold also raises the alarm.
        if (logBO.getMessageSize() >= ApplicationSystemParameter.BIG_RES_SIZE * 1024) {
            logGateway.alarmBigRes(logBO);
        }
    }

    private static byte[] compress(String message){
        if(StringUtils.isNotBlank(message)){
            ByteArrayOutputStream tOutput = new ByteArrayOutputStream();
            try(GZIPOutputStream tZip = new GZIPOutputStream(tOutput)) {
                tZip.write(message.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                log.error(e.getMessage(), e);
            }
            // The bytes are read only after try-with-resources has closed the gzip stream, since
            // closing writes the gzip trailer. On IOException, whatever was already written is
            // returned.
            return tOutput.toByteArray();
        }else{
            return null;
        }
    }
}
