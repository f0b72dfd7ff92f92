/*
 * Turns a domain call response into the callback response DTO, keeping only the headers that
 * FilterHeaderUtil.passHeaders lets through and copying the language, body and state.
 */
package com.drarenor.cross.app.convertor;

import com.drarenor.cross.app.dto.response.CallBackResponse;
import com.drarenor.cross.domain.bo.CallResponseBO;
import com.drarenor.cross.domain.utils.FilterHeaderUtil;

import java.util.Map;

public class CallbackConvertor {


    public static CallBackResponse convertRs(CallResponseBO responseBO) {

        Map<String, String> headerMap = FilterHeaderUtil.passHeaders(responseBO.getHeaders());
        CallBackResponse rs = new CallBackResponse(responseBO.getLang(), headerMap, responseBO.getBody());
        rs.setState(responseBO.getState());

        return rs;

    }


}
