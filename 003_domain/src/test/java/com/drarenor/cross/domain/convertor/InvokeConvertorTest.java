/*
 * Checks InvokeConvertor's three conversions: a service request into the outgoing request, the
 * provider's reply headers into a service response, and a service request into the record stored
 * for a full-async callback. Each case builds its input with the request helper and asserts fields
 * of the result.
 */
package com.drarenor.cross.domain.convertor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.cross.domain.bo.FullAsyncRequestBO;
import com.drarenor.cross.domain.bo.RequestBO;
import com.drarenor.cross.domain.bo.ResponseBO;
import com.drarenor.cross.domain.bo.ServiceRequestBO;
import com.drarenor.cross.domain.bo.ServiceResponseBO;
import com.drarenor.cross.domain.bo.entity.EaiEntity;
import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.common.ProductType;
import com.drarenor.cross.domain.service.validator.bo.ProviderBO;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class InvokeConvertorTest {

	/**
	 * Builds a request with request id r1, a JSON body, a digi-service header and a callback url,
	 * so the cases differ only in the provider.
	 */
	private static ServiceRequestBO request(ProviderBO provider) {
		ServiceRequestBO tRequest = new ServiceRequestBO();
		tRequest.setReqId("r1");
		tRequest.setBody("{\"a\":1}");
		tRequest.getDigiHeaders().put("digi-service", "{\"name\":\"s1\"}");
		tRequest.getCallbackHeaders().put("callbackurl", "http://127.0.0.1/cb");
		tRequest.setProvider(provider);
		return tRequest;
	}

	@Test
	void requestTargetsTheAgileProductUrlOrTheStandardEai() {
		ProductEntity tProduct = new ProductEntity(ProductType.AGILE);
		tProduct.setRestUrl("http://127.0.0.1:9/p");
		// An AGILE provider is called at its product's rest url with no gateway id, and the digi
		// headers are copied onto the outgoing request.
		RequestBO tAgile = InvokeConvertor.convertToRequestBO(request(new ProviderBO(tProduct, null, null)));
		assertEquals("http://127.0.0.1:9/p", tAgile.getTargetUrl());
		assertNull(tAgile.getTargetGatewayId());
		assertEquals("{\"name\":\"s1\"}", tAgile.getHeaders().get("digi-service"));
		assertEquals("invokeSrv", tAgile.getOperation());

		EaiEntity tEai = new EaiEntity();
		tEai.setLongConnId("conn");
		tEai.setGatewayId("gw");
		// A STANDARD provider with an EAI is reached through that EAI's long connection id and
		// gateway id, and the body passes unchanged.
		RequestBO tStandard = InvokeConvertor.convertToRequestBO(
				request(new ProviderBO(new ProductEntity(ProductType.STANDARD), null, tEai)));
		assertEquals("conn", tStandard.getTargetLongConnId());
		assertEquals("gw", tStandard.getTargetGatewayId());
		assertEquals("{\"a\":1}", tStandard.getBody());
	}

	@Test
	void responseReadsTheDigiHeaders() {
		Map<String, String> tHeaders = new HashMap<>();
		tHeaders.put("digi-reqid", "r1");
		tHeaders.put("digi-code", "001");
		tHeaders.put("digi-srvcode", "000");
		// The test expects a digi-code of "001" to count as EAI success, while the srvcode is
		// copied as given.
		ServiceResponseBO tResponse = InvokeConvertor.convertToServiceResponseBO(new ResponseBO(tHeaders, "b"));
		assertEquals("r1", tResponse.getReqId());
		assertEquals("000", tResponse.getSrvCode());
		assertTrue(tResponse.getEaiSuccess());
		assertEquals("b", tResponse.getBody());
	}

	@Test
	void fullAsyncRequestKeepsWhatTheCallbackNeeds() {
		ProviderBO tProvider = new ProviderBO();
		ServiceRequestBO tRequest = request(tProvider);
		tRequest.setDispatchId("d1");
		FullAsyncRequestBO tStored = InvokeConvertor.convertToFullAsyncRequest(tRequest);
		assertEquals("r1", tStored.getReqId());
		assertEquals("d1", tStored.getDispatchId());
		assertEquals("http://127.0.0.1/cb", tStored.getCallbackHeaders().get("callbackurl"));
		// The provider is kept as the same instance, not a copy, so the callback works with the
		// invoke's provider.
		assertSame(tProvider, tStored.getProvider());
	}
}
