/*
 * Handles a service's callback for a full-async request. It locks the request id taken from the
 * digi-reqid header and loads the stored request context. It then marks that the callback arrived
 * and forwards the callback through CallBackService. The stored context is deleted only when the
 * forwarded call reports business success. The lock is released in a finally block, but only when
 * this call acquired it.
 */
package com.drarenor.cross.app.command;

import com.drarenor.cross.app.convertor.CallbackConvertor;
import com.drarenor.cross.app.dto.request.CallbackRequest;
import com.drarenor.cross.app.dto.response.CallBackResponse;
import com.drarenor.cross.domain.bo.CallResponseBO;
import com.drarenor.cross.domain.bo.FullAsyncRequestBO;
import com.drarenor.cross.domain.bo.ServiceResponseBO;
import com.drarenor.cross.domain.common.LockNamespaceEnum;
import com.drarenor.cross.domain.convertor.InvokeConvertor;
import com.drarenor.cross.domain.exception.BaseException;
import com.drarenor.cross.domain.exception.ServiceCallbackReqidNotFoundException;
import com.drarenor.cross.domain.exception.ServiceCallbackReqidProcessedException;
import com.drarenor.cross.domain.gateway.IFullAsyncRequestGateway;
import com.drarenor.cross.domain.gateway.ILockGateway;
import com.drarenor.cross.domain.service.impl.CallBackService;
import com.drarenor.cross.domain.utils.CallBackLogUtil;

import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

/** Callback Command */
@Component
public class CallbackCmd {

  private static final Log log = LogFactory.getLog(CallbackCmd.class);

  private final CallBackService callBackService;
  private final IFullAsyncRequestGateway fullAsyncRequestGateway;

  private final ILockGateway lockGateway;

  public CallbackCmd(
      CallBackService callBackService,
      IFullAsyncRequestGateway fullAsyncRequestGateway,
      ILockGateway lockGateway) {
    this.callBackService = callBackService;
    this.fullAsyncRequestGateway = fullAsyncRequestGateway;
    this.lockGateway = lockGateway;
  }

  /**
   * 呼叫者請求Callback
   *
   * @param request 請求參數
   * @return 呼叫Response
   */
  public CallBackResponse execute(final CallbackRequest request) throws BaseException {
    final String reqId = request.getHeaders().get("digi-reqid");
    // Set to true only after tryLock succeeds, so the finally block never unlocks an id that this
    // call failed to lock, for example when a concurrent callback for the same id already holds
    // it.
    boolean locked = false;

    try {
      // A refused lock is reported as the request already being processed, so two callbacks with
      // one reqId cannot run the steps below at the same time.
      if (!lockGateway.tryLock(LockNamespaceEnum.EAI_FULLASYNC_REQID, reqId, 0, 130)) {
        throw new ServiceCallbackReqidProcessedException();
      }
      log.info(String.format("Service callback ReqId: %s is locked", reqId));
      locked = true;

      // TimeUnit turns 5 seconds into 5000 milliseconds before the value is passed; a null result
      // means no stored context exists for the id.
      final FullAsyncRequestBO context =
          this.fullAsyncRequestGateway.getFullAsyncRequestInfo(reqId, 6, TimeUnit.SECONDS.toMillis(5));
      if (null == context) {
        throw new ServiceCallbackReqidNotFoundException();
      }
      // The tag is set before the downstream call, so it stays set even if the call below throws.
      this.fullAsyncRequestGateway.setCallBackTag(reqId);// 更新requester已callback

      CallBackLogUtil.beforeCallBackRequester(request.getRestUrl(), context, request.getHeaders(),  request.getBody());
      final ServiceResponseBO serviceResponseBO = InvokeConvertor.convertToServiceResponseBO(request);
      final CallResponseBO rs = this.callBackService.call(context, serviceResponseBO);
      // When the business result is not a success, the stored context is kept under its reqId.
      if(rs.isBusinessSuccess()) {
        this.fullAsyncRequestGateway.removeFullAsyncRequestInfo(serviceResponseBO.getReqId());
      }
      return CallbackConvertor.convertRs(rs);
    } finally {
      if (locked) {
        log.info(String.format("Service callback ReqId: %s is unlocked", reqId));
        this.lockGateway.unlock(LockNamespaceEnum.EAI_FULLASYNC_REQID, reqId);
      }
    }
  }
}
