/*
 * Checks that CallBackService returns a provider's full-async answer to the requester: to a
 * product over http, or to an EAI requester through its connection. The callBack helper stores a
 * request, stubs both gateway calls with one answer, and runs call. Each test then captures what
 * the mocked gateway was sent and checks the returned state.
 */
package com.drarenor.cross.domain.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.drarenor.cross.domain.bo.CallResponseBO;
import com.drarenor.cross.domain.bo.FullAsyncRequestBO;
import com.drarenor.cross.domain.bo.RequestBO;
import com.drarenor.cross.domain.bo.ResponseBO;
import com.drarenor.cross.domain.bo.ServiceResponseBO;
import com.drarenor.cross.domain.bo.entity.EaiEntity;
import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.common.ProductType;
import com.drarenor.cross.domain.gateway.IInvokeGateway;
import com.drarenor.cross.domain.service.validator.bo.RequesterBO;
import com.drarenor.cross.domain.state.StateEnum;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.test.util.ReflectionTestUtils;

class CallBackServiceTest {

    private final IInvokeGateway invokeGateway = mock(IInvokeGateway.class);
    private final CallBackService callBackService = new CallBackService();
    private final ArgumentCaptor<RequestBO> sent = ArgumentCaptor.forClass(RequestBO.class);

    private CallResponseBO callBack(RequesterBO requester, Map<String, String> callbackHeaders) throws Exception {
        // FilterHeaderService is built and initialised by hand because Spring is not running, so
        // FilterHeaderUtil, which throws when no service is set, has one to filter headers with.
        new FilterHeaderService().init();
        // The gateway goes straight into the private field, as the service is made with its
        // no-argument constructor.
        ReflectionTestUtils.setField(callBackService, "invokeGateway", invokeGateway);
        ResponseBO tAnswer = new ResponseBO(Collections.singletonMap("digi-srvcode", "000"), "ok");
        when(invokeGateway.callProduct(any())).thenReturn(tAnswer);
        when(invokeGateway.callEai(any())).thenReturn(tAnswer);
        FullAsyncRequestBO tStored = new FullAsyncRequestBO();
        tStored.setReqId("r1");
        tStored.setRequester(requester);
        tStored.setCallbackHeaders(callbackHeaders);
        ServiceResponseBO tProviderAnswer = new ServiceResponseBO();
        tProviderAnswer.getHeaders().put("digi-srvcode", "000");
        // content-length is added so the test can see it filtered out; only digi-srvcode is
        // expected to reach the requester.
        tProviderAnswer.getHeaders().put("content-length", "2");
        tProviderAnswer.setBody("{}");
        return callBackService.call(tStored, tProviderAnswer);
    }

    @Test
    void productRequesterIsCalledAtItsCallbackAddressOrElseItsRestUrl() throws Exception {
        ProductEntity tProduct = new ProductEntity(ProductType.AGILE);
        tProduct.setRestUrl("http://127.0.0.1:1/rest");
        Map<String, String> tCallbackHeaders = new HashMap<>();
        // The mixed-case header name is still found and used as the callback address.
        tCallbackHeaders.put("CallbackUrl", "http://127.0.0.1:1/cb");
        CallResponseBO tResult = callBack(new RequesterBO(tProduct, null), tCallbackHeaders);
        // The second callback has no callback headers, so the requester's rest url is used
        // instead.
        callBack(new RequesterBO(tProduct, null), null);

        verify(invokeGateway, org.mockito.Mockito.times(2)).callProduct(sent.capture());
        assertEquals("http://127.0.0.1:1/cb", sent.getAllValues().get(0).getTargetUrl());
        assertEquals("http://127.0.0.1:1/rest", sent.getAllValues().get(1).getTargetUrl());
        // getValue gives the last captured request, and content-length has been dropped by the
        // header filter.
        assertEquals(Collections.singletonMap("digi-srvcode", "000"), sent.getValue().getHeaders());
        assertEquals(StateEnum.FASYNC_REMOTE_RETURNED, tResult.getState());
    }

    @Test
    void eaiRequesterIsCalledThroughItsConnection() throws Exception {
        EaiEntity tEai = new EaiEntity();
        tEai.setLongConnId("conn");
        tEai.setGatewayId("gw");
        // A requester with no product but an EAI goes through callEai rather than callProduct.
        CallResponseBO tResult = callBack(new RequesterBO(null, tEai), null);

        verify(invokeGateway).callEai(sent.capture());
        assertEquals("conn", sent.getValue().getTargetLongConnId());
        assertEquals("gw", sent.getValue().getTargetGatewayId());
        assertEquals("{}", sent.getValue().getBody());
        assertEquals(StateEnum.UNION_FASYNC_REMOTE_RETURNED, tResult.getState());
    }
}
