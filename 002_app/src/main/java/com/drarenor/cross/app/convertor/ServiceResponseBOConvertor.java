/*
 * Builds an invoke response from a service response, merging the callback headers and the service
 * response's own headers into a new map. Both maps must be non-null, since forEach is called on
 * each.
 */
package com.drarenor.cross.app.convertor;

import com.drarenor.cross.app.dto.response.InvokeResponse;
import com.drarenor.cross.domain.bo.ServiceResponseBO;

import java.util.HashMap;
import java.util.Map;

public class ServiceResponseBOConvertor {
    public static InvokeResponse convertToInvokeResponse(ServiceResponseBO pServiceResponseBO, Map<String, String> pCallbackHeaders){
        InvokeResponse tInvokeResponse = new InvokeResponse();

        Map<String, String> tHeaders = new HashMap<>();
        pCallbackHeaders.forEach((headerName, headerValue) -> {
            tHeaders.put(headerName, headerValue);
        });
        // These headers are copied second, so a header present in both maps, such as Content-Type,
        // takes the service response's value.
        pServiceResponseBO.getHeaders().forEach((headerName, headerValue) -> {
            tHeaders.put(headerName, headerValue);
        });
        tInvokeResponse.setHeaders(tHeaders);
        tInvokeResponse.setBody(pServiceResponseBO.getBody());

        return tInvokeResponse;
    }
}
