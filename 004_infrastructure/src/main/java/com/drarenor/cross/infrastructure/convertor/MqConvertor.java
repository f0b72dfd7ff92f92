package com.drarenor.cross.infrastructure.convertor;

import com.drarenor.cross.domain.bo.RequestBO;
import com.drarenor.cross.domain.utils.JsonUtil;
import com.drarenor.cross.infrastructure.mq.po.MqMessage;
import com.drarenor.cross.infrastructure.mq.po.RestRequest;
import com.drarenor.cross.util.Base64Util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Builds the messages sent to an EAI through the queue.
 */
public class MqConvertor {

    /**
     * 轉成 MqMessage: the REST call is written as JSON and put in message as Base64 of its UTF-8
     * bytes, the mirror of how the EAI's answer is read back.
     *
     * @param request 请求信息
     * @return MqMessage
     */
    public static MqMessage convertToMqMessage(RequestBO request) {
        // Path, query params, headers and body are copied as given, with no null checks.
        RestRequest tRestRequest = new RestRequest();
        tRestRequest.setReqId(request.getReqId());
        tRestRequest.setPathParam(request.getPathParam());
        tRestRequest.setQueryParam(request.getQueryParams());
        tRestRequest.setHeaders(request.getHeaders());
        tRestRequest.setMessagebody(request.getBody());

        MqMessage tMqMessage = new MqMessage();
        tMqMessage.setOperation(request.getOperation());
        // reqId is also on the envelope, so it can be read without decoding the message.
        tMqMessage.setReqId(request.getReqId());
        try {
            tMqMessage.setMessage(Base64Util.encodeString(JsonUtil.toJson(tRestRequest), StandardCharsets.UTF_8.name()));
        } catch (IOException e) {
            // Strings and a string map always serialise, and UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
        return tMqMessage;
    }
}
