/*
 * Unit tests, run without Spring, for two app convertors. ServiceBOConvertor splits a registered
 * "name;version;description" entry into a ServiceEntity, and CallbackConvertor keeps only the
 * callback headers in its answer.
 */
package com.drarenor.cross.app.convertor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.drarenor.cross.app.dto.response.CallBackResponse;
import com.drarenor.cross.domain.bo.CallResponseBO;
import com.drarenor.cross.domain.bo.ResponseBO;
import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.bo.entity.ServiceEntity;
import com.drarenor.cross.domain.service.impl.FilterHeaderService;
import com.drarenor.cross.domain.state.StateEnum;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AppConvertorTest {

    @Test
    void registeredNameSplitsIntoServiceVersionAndDescription() {
        ProductEntity tProduct = new ProductEntity();
        tProduct.setId(7L);
        // "srv.a;1.0;說明" becomes name "srv.a", version "1.0" and description "說明", with the
        // product id taken from the product.
        ServiceEntity tFull = ServiceBOConvertor.convertToServiceBO(tProduct, "srv.a;1.0;說明");
        assertEquals("srv.a", tFull.getServiceName());
        assertEquals("1.0", tFull.getVersion().getVersion());
        assertEquals("說明", tFull.getServiceDescription());
        assertEquals(7L, tFull.getProductId());

        // An empty version part gives a null version, not an empty one.
        ServiceEntity tNoVersion = ServiceBOConvertor.convertToServiceBO(tProduct, "srv.b;;desc");
        assertNull(tNoVersion.getVersion());
        assertEquals("desc", tNoVersion.getServiceDescription());

        ServiceEntity tNameOnly = ServiceBOConvertor.convertToServiceBO(tProduct, "srv.c");
        assertNull(tNameOnly.getVersion());
        assertNull(tNameOnly.getServiceDescription());
    }

    @Test
    void callbackAnswerPassesOnlyTheCallbackHeaders() {
        // init registers this instance in FilterHeaderUtil, as Spring would after building the
        // bean, because no context runs here.
        new FilterHeaderService().init();
        Map<String, String> tHeaders = new HashMap<>();
        // Mixed-case keys are used; the expected map keeps each kept header under the key it was
        // sent with.
        tHeaders.put("Digi-SrvCode", "000");
        tHeaders.put("digi-reqid", "r1");
        tHeaders.put("content-length", "12");
        tHeaders.put("host", "127.0.0.1");
        CallBackResponse tResponse = CallbackConvertor.convertRs(
                new CallResponseBO(new ResponseBO(tHeaders, "{}"), StateEnum.FASYNC_REMOTE_RETURNED, "zh_TW"));

        Map<String, String> tExpected = new HashMap<>();
        tExpected.put("Digi-SrvCode", "000");
        tExpected.put("digi-reqid", "r1");
        // content-length and host are dropped; Digi-SrvCode and digi-reqid stay.
        assertEquals(tExpected, tResponse.getHeaders());
        assertEquals("{}", tResponse.getBody());
    }
}
