/*
 * Sends a request to its provider, either by HTTP POST or through a message-queue client to a
 * remote EAI endpoint, and turns the reply into a ResponseBO. The HTTP path builds the URL from
 * its target, path and query parts, uses connect timeouts from configuration and a socket timeout
 * from a system parameter, and maps status codes to domain exceptions. The queue path first checks
 * a Redis fusing entry, then sends synchronously and unwraps a Base64 REST payload. It retries
 * non-domain failures a configured number of times, with a pause between tries.
 */
package com.drarenor.cross.infrastructure.gatewayimpl;

import com.drarenor.cross.domain.bo.RequestBO;
import com.drarenor.cross.domain.bo.ResponseBO;
import com.drarenor.cross.domain.exception.BaseException;
import com.drarenor.cross.domain.gateway.IInvokeGateway;
import com.drarenor.cross.domain.parameter.ApplicationSystemParameter;
import com.drarenor.cross.util.Base64Util;
import com.drarenor.cross.domain.utils.InvokeLogUtil;
import com.drarenor.cross.domain.utils.JsonUtil;
import com.drarenor.cross.infrastructure.cache.CacheKeyEnum;
import com.drarenor.cross.infrastructure.cache.service.EspRedisService;
import com.drarenor.cross.infrastructure.convertor.MqConvertor;
import com.drarenor.cross.infrastructure.exception.GatewayConnectionFailedException;
import com.drarenor.cross.infrastructure.exception.RemoteEAIExecutionTimeoutException;
import com.drarenor.cross.infrastructure.exception.RemoteEAIFusingException;
import com.drarenor.cross.infrastructure.exception.ServiceConnectionFailedException;
import com.drarenor.cross.infrastructure.exception.ServiceExecutionTimeoutException;
import com.drarenor.cross.infrastructure.exception.ServiceThrowException;
import com.drarenor.cross.infrastructure.mq.po.EaiResponse;
import com.drarenor.cross.infrastructure.mq.po.EaiResult;
import com.drarenor.cross.infrastructure.mq.po.MqMessage;
import com.drarenor.cross.infrastructure.mq.po.MqResult;
import com.drarenor.cross.infrastructure.mq.po.RestResponse;
import com.drarenor.http.client.DWHttpClient;
import com.drarenor.http.client.DWRequestOption;
import com.drarenor.queue.saas.SaasClient;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class InvokeGateway implements IInvokeGateway {

    private static final Log log = LogFactory.getLog(InvokeGateway.class);

    private final SaasClient mqClient;

    private final DWHttpClient dwHttpClient;

    private final EspRedisService espRedisService;

    /**
     * Both HTTP connection timeouts are injected from properties in milliseconds, the unit
     * RequestConfig uses; the setters allow them to be set directly.
     */
    @Value("${dwHttpRequestConfigConnectTimeout}")
    private Integer connectTimeout;

    @Value("${dwHttpRequestConfigConnectionRequestTimeout}")
    private Integer connectRequestTimeout;
    
    public InvokeGateway(SaasClient mqClient, DWHttpClient dwHttpClient, EspRedisService espRedisService) {
        this.mqClient = mqClient;
        this.dwHttpClient = dwHttpClient;
        this.espRedisService = espRedisService;
    }

    @Override
    public ResponseBO callProduct(RequestBO request) throws BaseException {
        // A target ending in orders, with path param 7 and query a=1, becomes orders/7?a=1. A
        // slash is added only when the target lacks one, and blank parts are skipped.
        StringBuilder tUrl = new StringBuilder(request.getTargetUrl());
        if (StringUtils.isNotBlank(request.getPathParam())) {
            tUrl.append(request.getTargetUrl().endsWith("/") ? "" : "/").append(request.getPathParam());
        }

        if (StringUtils.isNotBlank(request.getQueryParams())) {
            tUrl.append("?").append(request.getQueryParams());
        }

        HttpPost tRequest = new HttpPost(tUrl.toString());
        // Every header from the request is copied, and the body is sent as JSON.
        request.getHeaders().forEach(tRequest::addHeader);
        tRequest.setEntity(new StringEntity(request.getBody(), ContentType.APPLICATION_JSON));

        // The socket timeout is the engine timeout in seconds converted to milliseconds; 30
        // becomes 30000.
        Long tTimeout = TimeUnit.SECONDS.toMillis(ApplicationSystemParameter.SERVICE_ENGINE_SRV_TIMEOUT);
        RequestConfig tRequestConfig = RequestConfig.custom()
                .setConnectTimeout(this.connectTimeout)
                .setConnectionRequestTimeout(this.connectRequestTimeout)
                .setSocketTimeout(tTimeout.intValue())
                .build();
        tRequest.setConfig(tRequestConfig);

        // These context attributes travel with the call through the client's execute alongside the
        // request.
        BasicHttpContext httpContext = new BasicHttpContext();
        httpContext.setAttribute("startTime", System.currentTimeMillis());
        httpContext.setAttribute("socketTimeout", TimeUnit.SECONDS.toMillis(tTimeout));
        httpContext.setAttribute("req_bo", request);

        try {
            HttpResponse tResponse = dwHttpClient.execute(tRequest, null, new DWRequestOption(false), httpContext);
            int tStatusCode = tResponse.getStatusLine().getStatusCode();
            String tMessage = EntityUtils.toString(tResponse.getEntity());

            // For any non-200 status, the status code and body are wrapped into a JSON message
            // that the thrown exception carries.
            String tErrorMessage = null;
            if (tStatusCode != 200) {
                Map<String, String> tMap = new HashMap<>();
                tMap.put("rest_status_code", String.valueOf(tStatusCode));
                tMap.put("message", tMessage);
                tErrorMessage = JsonUtil.toJson(tMap);
            }

            ResponseBO tResponseBO;
            switch (tStatusCode) {
                case 200:
                    tResponseBO = new ResponseBO();
                    Map<String, String> tHeaders = new HashMap<>();
                    // A header repeated in the response keeps only its last value in the map.
                    for (Header tHeader : tResponse.getAllHeaders()) {
                        tHeaders.put(tHeader.getName(), tHeader.getValue());
                    }
                    tResponseBO.setHeaders(tHeaders);
                    tResponseBO.setBody(tMessage);
                    break;
                // 404, 502 and 503 count as the provider being unreachable; every other non-200
                // status is treated as an error raised by the service.
                case 404:
                case 502:
                case 503:
                    throw new ServiceConnectionFailedException(tErrorMessage, tStatusCode);
                default:
                    throw new ServiceThrowException(tErrorMessage, tStatusCode);
            }
            return tResponseBO;
        } catch (SocketTimeoutException e) {
            throw new ServiceExecutionTimeoutException(e);
        } catch (IOException e) {
            throw new ServiceConnectionFailedException(e);
        }
    }

    @Override
    public ResponseBO callEai(RequestBO request) throws BaseException {
        // The fusing key joins the long connection id and the gateway id. Any cached value under
        // it rejects the call before a message is sent.
        String fusingKey = request.getTargetLongConnId() + ":" + request.getTargetGatewayId();
        if (espRedisService.get(CacheKeyEnum.ESP_EAI_FUSING, fusingKey) != null) {
            log.info(String.format("地中台：%s熔断生效", fusingKey));
            throw new RemoteEAIFusingException();
        }

        MqMessage tMqMessage = MqConvertor.convertToMqMessage(request);
        // The timeout is in seconds, matching the TimeUnit passed to onSyncSend.
        Long tTimeout = ApplicationSystemParameter.UNION_SERVICE_ENGINE_SRV_TIMEOUT;
        // A retry count of N allows N + 1 sends. With 2, failures on attempts one and two each
        // sleep and resend, and a third failure drives the counter to -1 and throws.
        Long tRetryTimes = ApplicationSystemParameter.UNION_SRV_RETRY_TIMES;
        Long tRetryInterval = ApplicationSystemParameter.UNION_SRV_RETRY_INTERVAL;
        while (true) {
            try {
                String sdkResult = mqClient.onSyncSend(request.getTargetLongConnId(),
                        request.getTargetGatewayId(),
                        JsonUtil.toJson(tMqMessage),
                        tTimeout.intValue(),
                        TimeUnit.SECONDS,
                        true);
                log.info("esp invoker接到SDK回傳");

                MqResult tMqResult = JsonUtil.toJavaObj(sdkResult, MqResult.class);
                // The reply is checked in stages: the queue timeout, then the result flag of the
                // first detail entry only, then the REST message inside the EAI response.
                if (tMqResult.isTimeout()) {
                    throw new RemoteEAIExecutionTimeoutException();
                }

                EaiResult tEaiResult = tMqResult.getDetail().get(0);
                if (!tEaiResult.getResult()) {// 调用EAI时，发生任何异常，result返回false或者抛出异常
                    throw new ServiceThrowException(tEaiResult.getResponse());
                }

                EaiResponse tEaiResponse = JsonUtil.toJavaObj(tEaiResult.getResponse(), EaiResponse.class);
                // The message is Base64-decoded as UTF-8 text and parsed into the headers and body
                // returned to the caller.
                String tRestMessage = Base64Util.decodeString(tEaiResponse.getMessage(), StandardCharsets.UTF_8.name());
                RestResponse tRestResponse = JsonUtil.toJavaObj(tRestMessage, RestResponse.class);
                ResponseBO tResponseBO = new ResponseBO();
                tResponseBO.setHeaders(tRestResponse.getHeaders());
                tResponseBO.setBody(tRestResponse.getMessagebody());

                return tResponseBO;
            } catch (BaseException e) {
                throw e;
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                if (--tRetryTimes < 0) {
                    throw new GatewayConnectionFailedException(e.getMessage());
                }

                sleep(tRetryInterval);
                // After the pause, the request is handed to InvokeLogUtil.resendMq before the next
                // round sends it again.
                InvokeLogUtil.resendMq(request);
            }
        }
    }

    /**
     * Keeps the interrupt flag set after logging so callers can still see it.
     */
    private void sleep(long t) {
        try {
            Thread.sleep(t);
        } catch (InterruptedException e) {
            log.error("Thread sleep throw exception - " + e.getMessage());
            Thread.currentThread().interrupt();
        }
    }

    public void setConnectTimeout(final Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setConnectRequestTimeout(final Integer connectRequestTimeout) {
        this.connectRequestTimeout = connectRequestTimeout;
    }
}
