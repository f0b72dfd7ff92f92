/*
 * Converts a RequestBO with MqConvertor and sends the message through a JSON round trip. It checks
 * that the request id and operation sit at the top level, while the rest is carried as Base64 of a
 * RestRequest in JSON.
 */
package com.drarenor.cross.infrastructure;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.drarenor.cross.domain.bo.RequestBO;
import com.drarenor.cross.domain.utils.JsonUtil;
import com.drarenor.cross.infrastructure.convertor.MqConvertor;
import com.drarenor.cross.infrastructure.mq.po.MqMessage;
import com.drarenor.cross.infrastructure.mq.po.RestRequest;
import com.drarenor.cross.util.Base64Util;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class MqConvertorTest {

    @Test
    void messageCarriesTheRestRequestAsBase64Json() throws Exception {
        RequestBO tRequest = new RequestBO();
        tRequest.setReqId("r1");
        tRequest.setOperation("invokeSrv");
        tRequest.setPathParam("p/1");
        // The header value holds non-ASCII text to show that the Base64 and UTF-8 steps keep it
        // intact.
        tRequest.setHeaders(Collections.singletonMap("digi-service", "{\"name\":\"服務\"}"));
        tRequest.setBody("{\"a\":1}");

        // Reading the message back from JSON checks what a receiver would see, not just the object
        // in memory.
        MqMessage tMessage = JsonUtil.toJavaObj(JsonUtil.toJson(MqConvertor.convertToMqMessage(tRequest)), MqMessage.class);
        RestRequest tRest = JsonUtil.toJavaObj(
                Base64Util.decodeString(tMessage.getMessage(), StandardCharsets.UTF_8.name()), RestRequest.class);
        assertEquals("r1", tMessage.getReqId());
        assertEquals("invokeSrv", tMessage.getOperation());
        assertEquals("r1", tRest.getReqId());
        assertEquals("p/1", tRest.getPathParam());
        assertEquals("{\"name\":\"服務\"}", tRest.getHeaders().get("digi-service"));
        // The request body comes back under the field messagebody.
        assertEquals("{\"a\":1}", tRest.getMessagebody());
    }
}
