package com.drarenor.cross.infrastructure.convertor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.drarenor.cross.domain.bo.FullAsyncRequestBO;
import com.drarenor.cross.domain.bo.ProviderInfoBO;
import com.drarenor.cross.domain.bo.RequesterInfoBO;
import com.drarenor.cross.domain.bo.entity.ServiceEntity;
import com.drarenor.cross.domain.common.HeaderNamesConstant;
import com.drarenor.cross.domain.common.ProductType;
import com.drarenor.cross.domain.service.validator.bo.ProviderBO;
import com.drarenor.cross.domain.service.validator.bo.RequesterBO;
import com.drarenor.cross.infrastructure.database.entity.FullAsyncRequestPO;
import com.drarenor.cross.infrastructure.rpc.req.CallbackTimeOutAlarmReq;
import com.drarenor.cross.infrastructure.rpc.req.InvokeAlarmReq;

import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * <pre>
 * 完整版非同步請求 Convertor
 * </pre>
 * Requester and provider are stored only as ids (product id, EAI uid/id) and rebuilt by
 * FullAsyncRequestGateway; the host and service info are stored as plain columns.
 */
public class FullAsyncRequestConvertor {

    /**
     * 轉成 FullAsyncRequestPO; platformTime and timeout are left for the caller to set.
     *
     * @param bo 完整版非同步請求
     * @return FullAsyncRequestPO
     */
    public static FullAsyncRequestPO convertToPO(FullAsyncRequestBO bo) {
        // Unlike convertToBO, bo must not be null, because its getters are called at once.
        FullAsyncRequestPO po = new FullAsyncRequestPO();
        po.setReqId(bo.getReqId());
        po.setReqDataKey(bo.getDataKey());
        po.setDispatchId(bo.getDispatchId());
        po.setPinpointId(bo.getPinpointId());
        // The whole header map is kept as JSON; routerKey also gets its own column.
        Map<String, String> tHeaders = bo.getCallbackHeaders();
        // Without callback headers, digiCallback and routerKey stay null, and convertToBO then
        // leaves callbackHeaders unset.
        if (tHeaders != null) {
            po.setDigiCallback(JSON.toJSONString(tHeaders));
            // Null when the headers carry no router key.
            po.setRouterKey(tHeaders.get(HeaderNamesConstant.ROUTERKEY));
        }
        // New rows are neither checked nor called back yet, so the timeout query can match them.
        po.setTimeoutChecked(false);
        po.setCallBacked(false);

        RequesterInfoBO tHost = bo.getHostInfo();
        // A null host leaves every request* column null.
        if (tHost != null) {
            po.setRequestAp(tHost.getProd());
            po.setRequestApVersion(tHost.getVer());
            po.setRequestApIp(tHost.getIp());
            po.setRequestApId(tHost.getId());
            po.setRequestApUid(tHost.getUid());
            po.setRequestApUser(tHost.getAcct());
            po.setRequestTimestamp(tHost.getTimestamp());
            po.setRequestLang(tHost.getLang());
            po.setRequestTenantId(tHost.getTenant_id());
        }

        ProviderInfoBO tService = bo.getServiceInfo();
        // Only prod and tenant come from the service info. The service name and version are taken
        // from the provider's service below, and convertToBO reads them back from srvName and
        // srvVer.
        if (tService != null) {
            po.setServiceAp(tService.getProd());
            po.setSrvTenantId(tService.getTenantId());
        }

        RequesterBO tRequester = bo.getRequester();
        if (tRequester != null) {
            if (tRequester.getProduct() != null) {
                // Only the requester product's id and the requester EAI's uid are stored.
                // convertToBO puts the uid back as the host info's eaiUid.
                po.setReqProdId(tRequester.getProduct().getId());
            }
            if (tRequester.getEai() != null) {
                po.setReqEaiUid(tRequester.getEai().getUid());
            }
        }

        ProviderBO tProvider = bo.getProvider();
        if (tProvider != null) {
            ServiceEntity tSrv = tProvider.getService();
            if (tSrv != null) {
                po.setSrvName(tSrv.getServiceName());
                po.setSrvDesc(tSrv.getServiceDescription());
                // A service without a version leaves srvVer null.
                if (tSrv.getVersion() != null) {
                    po.setSrvVer(tSrv.getVersion().getVersion());
                }
            }
            // A STANDARD product is a union product reached through an EAI; anything else is a
            // product of the product table.
            if (tProvider.getProduct() != null) {
                // A null product type is not STANDARD, so such a product is stored as srvProdId.
                if (ProductType.STANDARD.equals(tProvider.getProductType())) {
                    po.setUnionSrvProdId(tProvider.getProduct().getId());
                    po.setUnionSrvProdUid(tProvider.getProduct().getUid());
                    if (tProvider.getEai() != null) {
                        // For union products the EAI is stored by id, while the requester EAI is
                        // stored by uid.
                        po.setUnionSrvEaiId(tProvider.getEai().getId());
                    }
                } else {
                    po.setSrvProdId(tProvider.getProduct().getId());
                }
            }
        }
        return po;
    }

    /**
     * 轉成 FullAsyncRequestBO; requester and provider stay unset (the gateway looks them up).
     *
     * @param po 完整版非同步請求 PO
     * @return FullAsyncRequestBO, po 為 null 時回傳 null
     */
    public static FullAsyncRequestBO convertToBO(FullAsyncRequestPO po) {
        if (null == po) {
            return null;
        }
        FullAsyncRequestBO bo = new FullAsyncRequestBO();
        bo.setReqId(po.getReqId());
        bo.setDataKey(po.getReqDataKey());
        bo.setDispatchId(po.getDispatchId());
        bo.setPinpointId(po.getPinpointId());
        // Null or blank text leaves callbackHeaders null, not an empty map.
        if (StringUtils.isNotBlank(po.getDigiCallback())) {
            bo.setCallbackHeaders(JSON.parseObject(po.getDigiCallback(), new TypeReference<Map<String, String>>() {
            }));
        }

        // Host and service info are always set, even when every column is null, so callers get
        // objects whose fields may be null.
        RequesterInfoBO tHost = new RequesterInfoBO();
        tHost.setProd(po.getRequestAp());
        tHost.setVer(po.getRequestApVersion());
        tHost.setIp(po.getRequestApIp());
        tHost.setId(po.getRequestApId());
        tHost.setUid(po.getRequestApUid());
        tHost.setAcct(po.getRequestApUser());
        tHost.setTimestamp(po.getRequestTimestamp());
        tHost.setLang(po.getRequestLang());
        tHost.setTenant_id(po.getRequestTenantId());
        tHost.setEaiUid(po.getReqEaiUid());
        bo.setHostInfo(tHost);

        ProviderInfoBO tService = new ProviderInfoBO();
        tService.setProd(po.getServiceAp());
        tService.setName(po.getSrvName());
        tService.setVer(po.getSrvVer());
        tService.setTenantId(po.getSrvTenantId());
        bo.setServiceInfo(tService);
        return bo;
    }

    /**
     * Builds the callback-timeout alarm request, like LogConvertor.convertToBigResAlarmPO: the
     * requester tenant takes priority over the service tenant.
     *
     * @param bo 完整版非同步請求
     * @return CallbackTimeOutAlarmReq
     */
    public static CallbackTimeOutAlarmReq convertToCallbackTimeOutAlarmPO(FullAsyncRequestBO bo) {
        CallbackTimeOutAlarmReq alarmPO = new CallbackTimeOutAlarmReq();
        // The time of conversion, not the time of the request.
        alarmPO.setCreatedTime(DateFormatUtils.format(new Date(), CallbackTimeOutAlarmReq.DATE_FORMAT));
        RequesterInfoBO tHost = bo.getHostInfo();
        ProviderInfoBO tService = bo.getServiceInfo();
        // A null, empty or whitespace requester tenant falls back to the service tenant, which may
        // itself be null. With neither object present, the tenant stays unset.
        if (tHost != null && StringUtils.isNotBlank(tHost.getTenant_id())) {
            alarmPO.setTenantId(tHost.getTenant_id());
        } else if (tService != null) {
            alarmPO.setTenantId(tService.getTenantId());
        }
        InvokeAlarmReq.Custom custom = new InvokeAlarmReq.Custom();
        custom.setReqId(bo.getReqId());
        if (tService != null) {
            custom.setServiceName(tService.getName());
            custom.setTargetAppCode(tService.getProd());
        }
        if (tHost != null) {
            // Source is the requester's id and target is the service's product, so both ends are
            // named by app code.
            custom.setSourceAppCode(tHost.getId());
        }
        // setCustom also fills the exception text from the custom fields.
        alarmPO.setCustom(custom);
        alarmPO.setPinpointId(bo.getPinpointId());
        alarmPO.setDataKeyStr(bo.getDataKey());
        return alarmPO;
    }
}
