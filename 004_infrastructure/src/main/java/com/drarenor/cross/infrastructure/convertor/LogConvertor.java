/*
 * Static converters turn one LogBO into two database entities (LogPO, LogMessagePO) and two RPC
 * requests (BigResAlarmReq, WriteMmcLogReq). The LogPO and WriteMmcLogReq mappings carry the same
 * core fields, and both build the service display string with getProductDisplayValue and the
 * data-key XML with convertDataKey. convertDataKey parses each key as JSON and walks it
 * recursively through buildDom4jElement. Apart from the logger and the two display constants, the
 * methods share no state and can be called in any order.
 */
package com.drarenor.cross.infrastructure.convertor;

import com.drarenor.cross.domain.bo.LogBO;
import com.drarenor.cross.domain.bo.ProviderInfoBO;
import com.drarenor.cross.domain.bo.RequesterInfoBO;
import com.drarenor.cross.infrastructure.database.entity.LogMessagePO;
import com.drarenor.cross.infrastructure.database.entity.LogPO;
import com.drarenor.cross.infrastructure.rpc.req.BigResAlarmReq;
import com.drarenor.cross.infrastructure.rpc.req.CallbackTimeOutAlarmReq;
import com.drarenor.cross.infrastructure.rpc.req.InvokeAlarmReq;
import com.drarenor.cross.infrastructure.rpc.req.WriteMmcLogReq;
import com.fasterxml.jackson.databind.JsonNode;
import com.github.fge.jackson.JsonLoader;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.logging.log4j.ThreadContext;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * <pre>
 * 日志 Convertor
 * </pre>
 * <p>
 */
public class LogConvertor {
    /**
     * Only written to when a data key cannot be turned into XML elements.
     */
    private static final Log log = LogFactory.getLog(LogConvertor.class);

    /**
     * NA顯示值
     */
    public static final String NA_DISP_VALUE = ".";

    /**
     * prod ver ip id uid 顯示字串分隔符號
     */
    public static final String DELIMITER_PROD_DISP = " / ";

    /**
     * 轉成 LogPO
     *
     * @param logBO 日志business
     * @return LogPO
     */
    public static LogPO convertToLogPO(LogBO logBO) {
        // The state enum, platform time, display priority and message type are dereferenced
        // without checks, so each must be non-null. Requester and provider are optional; when one
        // is absent, its columns stay unset.
        LogPO tLogPO = new LogPO();
        tLogPO.setReqId(logBO.getReqId());
        tLogPO.setAppId(logBO.getAppId());
        tLogPO.setStateCode(logBO.getStateEnum().getCode());

        if (logBO.getRequesterBO() != null) {
            tLogPO.setRequestAp(logBO.getRequesterBO().getProd());
            tLogPO.setRequestApVersion(logBO.getRequesterBO().getVer());
            tLogPO.setRequestApIp(logBO.getRequesterBO().getIp());
            tLogPO.setRequestApId(logBO.getRequesterBO().getId());
            tLogPO.setRequestApUid(logBO.getRequesterBO().getUid());
            tLogPO.setRequestApUser(logBO.getRequesterBO().getAcct());
            tLogPO.setRequestTimestamp(logBO.getRequesterBO().getTimestamp());
        }

        if (logBO.getProviderBO() != null) {
            tLogPO.setServiceAp(getProductDisplayValue(logBO.getProviderBO()));
            tLogPO.setServiceName(logBO.getProviderBO().getName());
            tLogPO.setTenantId(logBO.getProviderBO().getTenantId());
        }

        tLogPO.setServiceDescription(logBO.getServiceDescription());
        tLogPO.setMessageSize(logBO.getMessageSize());

        tLogPO.setPlatformTime(logBO.getPlatformTime().getTime());
        Calendar tInterTime = Calendar.getInstance();
        // Setting the GMT zone after setTime leaves the instant alone, so the standard time Date
        // holds the same milliseconds as the platform time.
        tInterTime.setTime(logBO.getPlatformTime().getTime());
        tInterTime.setTimeZone(TimeZone.getTimeZone("GMT"));
        tLogPO.setStandardTime(tInterTime.getTime());

        // Request and response keys are merged into a single XML string; see convertDataKey.
        tLogPO.setDataKey(convertDataKey(logBO.getReqDataKey(), logBO.getResDataKey()));
        tLogPO.setOperation(logBO.getOperation());
        tLogPO.setUnionApIp(logBO.getSrvEaiIp());
        tLogPO.setLogDisplayPriority(logBO.getLogDisplayPriority().longValue());
        tLogPO.setMsgFormat(logBO.getMsgType().toString());
        tLogPO.setReqUnionIp(logBO.getReqEaiIp());
        return tLogPO;
    }

    /**
     * 轉成 LogMessagePO
     *
     * @param logBO 日志business
     * @return LogMessagePO
     */
    public static LogMessagePO convertToLogMessagePO(LogBO logBO) {
        // Both message bodies go to the setters exactly as the business object holds them.
        LogMessagePO tLogMessagePO = new LogMessagePO();
        tLogMessagePO.setCompressedMessage(logBO.getMessage());
        tLogMessagePO.setCompressedResponseMessage(logBO.getResponseMessage());
        return tLogMessagePO;
    }

    /**
     * CreatedTime is the moment of conversion, formatted with the callback-timeout request's
     * pattern.
     */
    public static BigResAlarmReq convertToBigResAlarmPO(LogBO logBO) {
        BigResAlarmReq alarmPO = new BigResAlarmReq();
        // 設置 CreatedTime
        alarmPO.setCreatedTime(DateFormatUtils.format(new Date(), CallbackTimeOutAlarmReq.DATE_FORMAT));
        // 設置 TenantId, RequesterBO Tenant_id 為主要來源; RequesterBO Tenant_id 為空時用ProviderBO TenantId
        RequesterInfoBO requesterInfo = logBO.getRequesterBO();
        ProviderInfoBO providerInfo = logBO.getProviderBO();
        // Example: a requester tenant_id of "  " counts as blank, so the provider's tenant is used
        // instead. If the provider is also null, the tenant stays unset.
        if (requesterInfo != null && StringUtils.isNotBlank(requesterInfo.getTenant_id())) {
            alarmPO.setTenantId(requesterInfo.getTenant_id());
        } else if (providerInfo != null) {
            alarmPO.setTenantId(providerInfo.getTenantId());
        }
        // 設置 custom
        InvokeAlarmReq.Custom custom = new InvokeAlarmReq.Custom();
        // The source app code comes from the requester id, while the target app code comes from
        // the provider prod.
        custom.setReqId(logBO.getReqId());
        if (providerInfo != null) {
            custom.setServiceName(providerInfo.getName());
            custom.setTargetAppCode(providerInfo.getProd());
        }
        if (requesterInfo != null) {
            custom.setSourceAppCode(requesterInfo.getId());
        }
        alarmPO.setCustom(custom);
        // 設置 PtxId(PinpointId), 取自 ThreadContext
        alarmPO.setPinpointId(ThreadContext.get("PtxId"));
        // Unlike the log entities, the alarm carries the raw request key, not the XML form.
        alarmPO.setDataKeyStr(logBO.getReqDataKey());
        return alarmPO;
    }

    /**
     * 轉成 WriteMmcLogReq
     *
     * @param logBO 日志business
     * @return WriteMmcLogReq
     */
    public static WriteMmcLogReq convertToWriteMmcLogReq(LogBO logBO) {
        // Maps the same core fields as convertToLogPO, with the same non-null preconditions, but
        // stores times as epoch milliseconds. It also adds the request message, state, step number
        // and pinpoint id; the response message is not included.
        WriteMmcLogReq mmcLogPO = new WriteMmcLogReq();
        mmcLogPO.setReqId(logBO.getReqId());
        mmcLogPO.setAppId(logBO.getAppId());
        mmcLogPO.setStateCode(logBO.getStateEnum().getCode());

        if (logBO.getRequesterBO() != null) {
            mmcLogPO.setRequestAp(logBO.getRequesterBO().getProd());
            mmcLogPO.setRequestApVersion(logBO.getRequesterBO().getVer());
            mmcLogPO.setRequestApIp(logBO.getRequesterBO().getIp());
            mmcLogPO.setRequestApId(logBO.getRequesterBO().getId());
            mmcLogPO.setRequestApUid(logBO.getRequesterBO().getUid());
            mmcLogPO.setRequestApUser(logBO.getRequesterBO().getAcct());
            mmcLogPO.setRequestTimestamp(logBO.getRequesterBO().getTimestamp());
        }

        if (logBO.getProviderBO() != null) {
            mmcLogPO.setServiceAp(getProductDisplayValue(logBO.getProviderBO()));
            mmcLogPO.setServiceName(logBO.getProviderBO().getName());
            mmcLogPO.setTenantId(logBO.getProviderBO().getTenantId());
        }

        mmcLogPO.setServiceDescription(logBO.getServiceDescription());
        mmcLogPO.setMessageSize(logBO.getMessageSize());

        // Both values come from the same Calendar, so standard time always equals platform time
        // here.
        mmcLogPO.setPlatformTime(logBO.getPlatformTime().getTimeInMillis());
        // standard time 與 platform time 一致
        mmcLogPO.setStandardTime(logBO.getPlatformTime().getTimeInMillis());

        mmcLogPO.setDataKey(convertDataKey(logBO.getReqDataKey(), logBO.getResDataKey()));
        mmcLogPO.setOperation(logBO.getOperation());
        mmcLogPO.setUnionApIp(logBO.getSrvEaiIp());
        mmcLogPO.setLogDisplayPriority(logBO.getLogDisplayPriority().longValue());
        mmcLogPO.setMsgFormat(logBO.getMsgType().toString());
        mmcLogPO.setReqUnionIp(logBO.getReqEaiIp());
        mmcLogPO.setCompressedMessage(logBO.getMessage());
        mmcLogPO.setState(logBO.getStateEnum().getState());
        mmcLogPO.setStepNumber(logBO.getStepNumber());
        mmcLogPO.setPinpointId(logBO.getPinpointId());
        return mmcLogPO;
    }

    /**
     * 取base ap 顯示資訊(prod + / + ver + / + ip + / + id + / + uid)
     *
     * @param providerInfoBO 服務提供者資訊
     * @return 顯示字串, prod 為 null 時回傳 null
     */
    private static String getProductDisplayValue(ProviderInfoBO providerInfoBO) {
        String tProdName = providerInfoBO.getProd();
        // With no prod, the whole service display value is null, even when the other fields are
        // set.
        if (tProdName == null) return null;
        String tProdVer = StringUtils.defaultString(providerInfoBO.getVer(), NA_DISP_VALUE);
        String tProdIP = StringUtils.defaultString(providerInfoBO.getIp(), NA_DISP_VALUE);
        String tProdID = StringUtils.defaultString(providerInfoBO.getId(), NA_DISP_VALUE);
        String tProdUID = StringUtils.defaultString(providerInfoBO.getUid(), NA_DISP_VALUE);

        StringBuilder tReturnStr = new StringBuilder();

        String[] tProdInfos = new String[]{tProdName, tProdVer, tProdIP, tProdID, tProdUID};
        for (int i = tProdInfos.length - 1; i >= 0; i--) {
            String tInfo = tProdInfos[i];
            if (tReturnStr.length() <= 0) {
                if (!tInfo.equals(NA_DISP_VALUE)) {
                    // Only prod, at index 0, gets no leading delimiter, so the result never begins
                    // with " / ".
                    if (i != 0) {
                        tReturnStr.insert(0, DELIMITER_PROD_DISP + tInfo);
                    } else {
                        tReturnStr.insert(0, tInfo);
                    }
                }
            } else {
                if (i != 0) {
                    tReturnStr.insert(0, DELIMITER_PROD_DISP + tInfo);
                } else {
                    tReturnStr.insert(0, tInfo);
                }
            }

        }

        return tReturnStr.toString();
    }

    /**
     * Blank keys add no child element, so two blank keys give an empty datakeys element. Example:
     * request key {"a":1,"b":["x","y"]} becomes request > a = 1 and b > item = x, item = y inside
     * datakeys.
     */
    private static String convertDataKey(String reqDataKey, String resDataKey) {
        // 创建根元素
        org.dom4j.Element tDataKeyElement = DocumentHelper.createElement("datakeys");

        if (StringUtils.isNotBlank(reqDataKey)) {
            org.dom4j.Element tReqElement = tDataKeyElement.addElement("request");
            try {
                // Valid JSON is expanded into nested elements. Anything that fails to parse, or
                // has a field name that is no XML name, is logged and kept as plain text, so a
                // malformed key never stops the log from being written.
                JsonNode tNode = JsonLoader.fromString(reqDataKey);
                buildDom4jElement(tNode, tReqElement);
            } catch (IOException | IllegalArgumentException e) {
                log.warn(e.getMessage());
                // Parsing or building may fail after some children were already added, so they are
                // removed before the raw text goes in.
                tReqElement.clearContent();
                tReqElement.addText(reqDataKey);
            }
        }

        if (StringUtils.isNotBlank(resDataKey)) {
            // The response key goes under "responseRes", not "response".
            org.dom4j.Element tResElement = tDataKeyElement.addElement("responseRes");
            try {
                JsonNode tNode = JsonLoader.fromString(resDataKey);
                buildDom4jElement(tNode, tResElement);
            } catch (IOException | IllegalArgumentException e) {
                log.warn(e.getMessage());
                tResElement.clearContent();
                tResElement.addText(resDataKey);
            }
        }
        // Serialisation escapes any markup characters in the raw-text fallbacks.
        return tDataKeyElement.asXML();
    }

    /**
     * Recurses once per nesting level. Object fields become child elements named after their keys,
     * in field order. Array entries each become an "item" child. An empty object or array leaves
     * the element empty.
     */
    private static void buildDom4jElement(JsonNode jsonNode, org.dom4j.Element element) {
        if (jsonNode.isObject()) {
            jsonNode.fields().forEachRemaining(entry -> {
                String key = entry.getKey();
                JsonNode value = entry.getValue();

                org.dom4j.Element childElement = element.addElement(key);
                buildDom4jElement(value, childElement);
            });
        } else if (jsonNode.isArray()) {
            jsonNode.forEach(childNode -> {
                org.dom4j.Element childElement = element.addElement("item");
                buildDom4jElement(childNode, childElement);
            });
        } else {
            // Strings are written without their JSON quotes, while other scalars use their JSON
            // text: 1 stays "1", true becomes "true", and a JSON null becomes the text "null".
            String textValue = jsonNode.isTextual() ? jsonNode.textValue() : jsonNode.toString();
            element.setText(textValue);
        }
    }
}
