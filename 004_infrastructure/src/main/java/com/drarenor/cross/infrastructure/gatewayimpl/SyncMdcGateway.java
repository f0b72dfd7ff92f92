package com.drarenor.cross.infrastructure.gatewayimpl;

import com.drarenor.cross.domain.bo.ProductBO;
import com.drarenor.cross.domain.bo.entity.EaiEntity;
import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.bo.entity.ServiceEntity;
import com.drarenor.cross.domain.gateway.IProductQueryGateWay;
import com.drarenor.cross.domain.gateway.ISyncMdcGateway;
import com.drarenor.cross.domain.parameter.ApplicationSystemParameter;
import com.drarenor.cross.domain.utils.JsonUtil;
import com.drarenor.cross.infrastructure.cache.CacheKeyEnum;
import com.drarenor.cross.infrastructure.cache.service.EspRedisService;
import com.drarenor.cross.infrastructure.rpc.res.SyncMdcRes;
import com.drarenor.http.client.DWHttpClient;
import com.drarenor.http.client.DWRequestOption;
import com.drarenor.http.client.exception.DWHttpFailedException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.springframework.stereotype.Component;

/**
 * Sends products with their services, and EAIs, to the MDC (the service directory) at
 * ApplicationSystemParameter.MDC_URL. Bodies are JSON:
 * <pre>
 * POST MDC_URL/product  {"product": {ProductEntity fields}, "services": [{"name", "version", "description"}]}
 * POST MDC_URL/eai      {"eai": {EaiEntity fields}, "isEnable": true|false}
 * </pre>
 * A call succeeds when the answer reads as SyncMdcRes with execution.code "0". Any failure sets
 * the MDC error flag, which makes the next syncAllProduct send every product again.
 */
@Component
public class SyncMdcGateway implements ISyncMdcGateway {

    private static final Log log = LogFactory.getLog(SyncMdcGateway.class);

    /** Key of the flag in the ESP_MDC_ERR_FLAG namespace. */
    private static final String FAIL_FLAG_KEY = "all";

    private static final String SUCCESS_CODE = "0";

    private final DWHttpClient dwHttpClient;

    private final EspRedisService espRedisService;

    private final IProductQueryGateWay productQueryGateWay;

    private final ServiceQueryGateway serviceQueryGateway;

    public SyncMdcGateway(DWHttpClient dwHttpClient, EspRedisService espRedisService, IProductQueryGateWay productQueryGateWay, ServiceQueryGateway serviceQueryGateway) {
        this.dwHttpClient = dwHttpClient;
        this.espRedisService = espRedisService;
        this.productQueryGateWay = productQueryGateWay;
        this.serviceQueryGateway = serviceQueryGateway;
    }

    /**
     * When the error flag is set, clears it and posts every non-client-only AGILE product with all
     * its services; sets the flag again if any of them fails. Does nothing when the flag is unset.
     */
    @Override
    public void syncAllProduct() {
        // The flag is cleared before sending, so only a failure in this run sets it again. When
        // Redis cannot be read, the whole sync is skipped.
        if (!takeFailFlag()) {
            return;
        }
        // &= does not short-circuit, so every product is still posted after one fails.
        boolean tSuccess = true;
        try {
            // An exception from a query stops the loop. The products not yet sent are picked up by
            // the next run, because the flag is set again below.
            for (ProductEntity tProduct : productQueryGateWay.queryAllNotClientOnlyProduct()) {
                tSuccess &= post("/product", toPayload(tProduct, serviceQueryGateway.getSrvEntitiesByProdId(tProduct.getId())));
            }
        } catch (Exception e) {
            log.error("同步全部产品到MDC失败", e);
            tSuccess = false;
        }
        if (!tSuccess) {
            addFailFlag();
        }
    }

    /**
     * Posts the EAI with its enable flag; sets the error flag on failure.
     */
    @Override
    public void syncEai(EaiEntity eai, boolean isEnable) {
        Map<String, Object> tPayload = new LinkedHashMap<>();
        tPayload.put("eai", eai);
        tPayload.put("isEnable", isEnable);
        // The flag only makes syncAllProduct resend products. A failed EAI is not resent by it.
        if (!post("/eai", tPayload)) {
            addFailFlag();
        }
    }

    /**
     * Posts the product with the services it carries (none when null); sets the error flag on
     * failure.
     */
    @Override
    public void addProduct(ProductBO product) {
        if (!post("/product", toPayload(product.getProduct(), product.getServices()))) {
            addFailFlag();
        }
    }

    /**
     * Sets the MDC error flag in Redis, with no expiry.
     */
    @Override
    public void addFailFlag() {
        espRedisService.put(CacheKeyEnum.ESP_MDC_ERR_FLAG, FAIL_FLAG_KEY, Boolean.TRUE);
    }

    /**
     * Reads and clears the error flag in one step; false when it cannot be read.
     */
    private boolean takeFailFlag() {
        try {
            return espRedisService.remove(CacheKeyEnum.ESP_MDC_ERR_FLAG, FAIL_FLAG_KEY) != null;
        } catch (Exception e) {
            log.error("读取MDC同步失败标记失败", e);
            return false;
        }
    }

    private Map<String, Object> toPayload(ProductEntity product, List<ServiceEntity> services) {
        List<Map<String, Object>> tServices = new ArrayList<>();
        if (services != null) {
            services.forEach(srv -> {
                Map<String, Object> tService = new LinkedHashMap<>();
                tService.put("name", srv.getServiceName());
                // A service without a version is sent with "version": null.
                tService.put("version", srv.getVersion() == null ? null : srv.getVersion().getVersion());
                tService.put("description", srv.getServiceDescription());
                tServices.add(tService);
            });
        }
        Map<String, Object> tPayload = new LinkedHashMap<>();
        tPayload.put("product", product);
        tPayload.put("services", tServices);
        return tPayload;
    }

    /**
     * Posts the payload as JSON to MDC_URL + path; true when the answer's execution.code is "0".
     * Failures are logged, not thrown.
     */
    private boolean post(String path, Object payload) {
        // Declared outside the try so the failure logs can include the body. It is still null when
        // JSON conversion itself failed.
        String tBody = null;
        try {
            tBody = JsonUtil.toJson(payload);
            HttpPost tHttpPost = new HttpPost(ApplicationSystemParameter.MDC_URL + path);
            tHttpPost.setHeader("digi-middleware-auth-app", ApplicationSystemParameter.APPTOKEN);
            tHttpPost.setEntity(new StringEntity(tBody, ContentType.APPLICATION_JSON));
            String tResponse = dwHttpClient.execute(tHttpPost, String.class, new DWRequestOption(false));
            // An answer with no body counts as a failure.
            SyncMdcRes tRes = tResponse == null ? null : JsonUtil.toJavaObj(tResponse, SyncMdcRes.class);
            // A missing execution or any code other than "0" is a failure and is logged with the
            // answer.
            if (tRes != null && tRes.getExecution() != null && SUCCESS_CODE.equals(tRes.getExecution().getCode())) {
                return true;
            }
            log.error("同步MDC失败, path: " + path + "; 回應的訊息: " + tResponse + "; request message body: " + tBody);
        } catch (DWHttpFailedException e) {
            log.error(MessageFormat.format("同步MDC失败, path: {0}; HTTP狀態碼: {1}; 回應的訊息: {2}; request message body: {3}",
                    path, e.getStatusCode(), e.getEntity(String.class), tBody));
        } catch (Exception e) {
            log.error("同步MDC失败, path: " + path + "; request message body: " + tBody, e);
        }
        return false;
    }
}
