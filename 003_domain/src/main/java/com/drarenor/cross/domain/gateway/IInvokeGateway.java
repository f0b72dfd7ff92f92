package com.drarenor.cross.domain.gateway;

import com.drarenor.cross.domain.bo.RequestBO;
import com.drarenor.cross.domain.bo.ResponseBO;
import com.drarenor.cross.domain.exception.BaseException;

/**
 * IInvokeGateway
 */
public interface IInvokeGateway {

    /**
     * 调用产品服务
     * @param requestBO
     */
    ResponseBO callProduct(RequestBO requestBO) throws BaseException;

    /**
     * 调用EAI
     * @param requestBO
     */
    ResponseBO callEai(RequestBO requestBO) throws BaseException;
}
