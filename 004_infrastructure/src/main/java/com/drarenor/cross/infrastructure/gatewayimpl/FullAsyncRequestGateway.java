/*
 * Stores and reads back records of fully asynchronous requests that wait for a callback, through a
 * MyBatis-Plus mapper keyed by request id. When a record is saved it gets a platform time and a
 * callback deadline taken from cached per-service or per-product timeouts. A lookup retries while
 * the record is not yet visible, then rebuilds the requester and provider through the product and
 * EAI gateways. Other methods list records whose deadline passed within a window and that are
 * neither checked nor called back, set those two flags, send a timeout alarm, and purge old rows
 * in paced batches.
 */
package com.drarenor.cross.infrastructure.gatewayimpl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarenor.cross.domain.bo.FullAsyncRequestBO;
import com.drarenor.cross.domain.bo.entity.EaiEntity;
import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.bo.entity.ServiceEntity;
import com.drarenor.cross.domain.bo.entity.ServiceVersionEntity;
import com.drarenor.cross.domain.gateway.IEaiGateway;
import com.drarenor.cross.domain.gateway.IFullAsyncRequestGateway;
import com.drarenor.cross.domain.gateway.IProductQueryGateWay;
import com.drarenor.cross.domain.parameter.ApplicationSystemParameter;
import com.drarenor.cross.domain.service.validator.bo.ProviderBO;
import com.drarenor.cross.domain.service.validator.bo.RequesterBO;
import com.drarenor.cross.infrastructure.cache.service.CallbackTimeoutCacheMapper;
import com.drarenor.cross.infrastructure.cache.service.FullAsyncRequestCacheMapper;
import com.drarenor.cross.infrastructure.convertor.FullAsyncRequestConvertor;
import com.drarenor.cross.infrastructure.database.entity.FullAsyncRequestPO;
import com.drarenor.cross.infrastructure.database.mapper.FullAsyncRequestMapper;
import com.drarenor.cross.infrastructure.database.mapper.LogMapper;
import com.drarenor.cross.infrastructure.rpc.mapper.AlarmSenderMapper;
import com.drarenor.cross.infrastructure.rpc.req.CallbackTimeOutAlarmReq;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

@Component
public class FullAsyncRequestGateway implements IFullAsyncRequestGateway {

    private static final Log log = LogFactory.getLog(FullAsyncRequestGateway.class);

    private final FullAsyncRequestMapper fullAsyncRequestMapper;

    private final IProductQueryGateWay productQueryGateWay;

    private final IEaiGateway eaiGateway;

    private final AlarmSenderMapper alarmSenderMapper;

    private final LogMapper logMapper;

    private final CallbackTimeoutCacheMapper callbackTimeoutCacheMapper;

    public FullAsyncRequestGateway(FullAsyncRequestMapper fullAsyncRequestMapper,
                                   FullAsyncRequestCacheMapper fullAsyncRequestCacheMapper,
                                   IProductQueryGateWay productQueryGateWay,
                                   IEaiGateway eaiGateway,
                                   AlarmSenderMapper alarmSenderMapper,
                                   LogMapper logMapper,
                                   CallbackTimeoutCacheMapper callbackTimeoutCacheMapper) {
        this.fullAsyncRequestMapper = fullAsyncRequestMapper;
        this.productQueryGateWay = productQueryGateWay;
        this.eaiGateway = eaiGateway;
        this.alarmSenderMapper = alarmSenderMapper;
        this.logMapper = logMapper;
        this.callbackTimeoutCacheMapper = callbackTimeoutCacheMapper;
    }

    @Override
    public FullAsyncRequestBO getFullAsyncRequestInfo(String reqId, int retryTimes, long retryIntervalMillis) {
        FullAsyncRequestBO bo = null;
        // Polls the table by id up to retryTimes + 1 times and sleeps retryIntervalMillis after
        // each miss except the last. With retryTimes 2 and no row, it selects three times, sleeps
        // twice and returns null. A negative retryTimes returns null without any query.
        while (retryTimes >= 0) {
            FullAsyncRequestPO po = fullAsyncRequestMapper.selectById(reqId);
            if (po != null) {
                bo = FullAsyncRequestConvertor.convertToBO(po);
                // Unlike the timeout listing, a record found here is enriched with a requester and
                // a provider looked up through the product and EAI gateways.
                bo.setRequester(getRequester(po));
                bo.setProvider(getProvider(po));
                break;
            } else if (--retryTimes >= 0){
                log.info(String.format("Callback requestId not found; waiting to retry:%s", reqId));
                sleep(retryIntervalMillis);
            } else {
                break;
            }
        }

        return bo;
    }

    @Override
    public void saveFullAsyncRequestInfo(FullAsyncRequestBO fullAsyncRequestBO) {
        // The id is read outside the try so the failure log can name it. Any exception, including
        // one from a missing provider, is logged and swallowed, so callers are not told the insert
        // failed.
        String tReqId = fullAsyncRequestBO.getReqId();
        try {
            FullAsyncRequestPO po = FullAsyncRequestConvertor.convertToPO(fullAsyncRequestBO);

            Calendar nowTime = Calendar.getInstance();
            // getTime returns a new Date, so the later add on nowTime does not shift the stored
            // platform time.
            po.setPlatformTime(nowTime.getTime());

            String productName = fullAsyncRequestBO.getProvider().getProduct().getName();
            String serviceName = fullAsyncRequestBO.getProvider().getService().getServiceName();

            // The timeout, in seconds, falls back from the service level to the product level and
            // then to the system default.
            Integer timeout = callbackTimeoutCacheMapper.getServiceTimeout(productName, serviceName);
            if (timeout == null) {
                timeout = callbackTimeoutCacheMapper.getProductTimeout(productName);
            }

            if (timeout == null) {
                timeout = ApplicationSystemParameter.FULL_ASYNC_CALLBACK_TIMEOUT;
            }

            // The deadline is the platform time plus the timeout; a record saved at 10:00:00 with
            // 600 gets 10:10:00.
            nowTime.add(Calendar.SECOND, timeout);
            po.setTimeout(nowTime.getTime());

            fullAsyncRequestMapper.insert(po);
        } catch (Exception e) {
            log.error("Save fasync requester failed, req_id=" + tReqId, e);
        }
    }

    @Override
    public void removeFullAsyncRequestInfo(String reqId) {
        try {
            fullAsyncRequestMapper.deleteById(reqId);
        } catch (Exception e) {
            log.error("Delete fasync requester failed, req_id=" + reqId, e);
        }
    }

    @Override
    public List<FullAsyncRequestBO> getTimeOutFullAsyncRequestInfo(Date start, Date end) {
        // Selects rows created at or after start whose deadline is before end and that are neither
        // timeout-checked nor called back. Rows marked by saveTimeOutCheckTag or setCallBackTag
        // therefore drop out of later windows.
        List<FullAsyncRequestPO> infos = fullAsyncRequestMapper.selectList(Wrappers.<FullAsyncRequestPO>lambdaQuery()
                .ge(FullAsyncRequestPO::getPlatformTime, start)
                .lt(FullAsyncRequestPO::getTimeout, end)
                .eq(FullAsyncRequestPO::getTimeoutChecked, false)
                .eq(FullAsyncRequestPO::getCallBacked, false));
        if (CollectionUtils.isEmpty(infos)) {
            // Returns null rather than an empty list when nothing matches, so callers must handle
            // null.
            return null;
        }

        // These results carry only the converted columns; requester and provider are not filled.
        return infos.stream().map(po -> FullAsyncRequestConvertor.convertToBO(po)).collect(Collectors.toList());
    }

    @Override
    public void saveTimeOutCheckTag(String reqId) {
        // Builds an entity that holds only the id and the timeoutChecked flag and updates by id;
        // setCallBackTag does the same for callBacked.
        FullAsyncRequestPO po = new FullAsyncRequestPO();
        po.setReqId(reqId);
        po.setTimeoutChecked(true);

        fullAsyncRequestMapper.updateById(po);
    }

    @Override
    public void alarmCallbackTimeOut(FullAsyncRequestBO fullAsyncRequestBO) {
        // Converts the request into an alarm payload and sends it under the request id.
        CallbackTimeOutAlarmReq po = FullAsyncRequestConvertor.convertToCallbackTimeOutAlarmPO(fullAsyncRequestBO);
        alarmSenderMapper.sendInvokeAlarm(fullAsyncRequestBO.getReqId(), po);
    }

    @Override
    public void setCallBackTag(String reqId) {
        FullAsyncRequestPO po = new FullAsyncRequestPO();
        po.setReqId(reqId);
        po.setCallBacked(true);

        fullAsyncRequestMapper.updateById(po);
    }

    @Override
    public void deleteOlderThanDays(int days, int batchSize) {
        // The cutoff is now minus the given number of calendar days; with days 7, rows whose
        // platform time is more than a week old qualify.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);

        LambdaQueryWrapper<FullAsyncRequestPO> queryWrapper = Wrappers.lambdaQuery(FullAsyncRequestPO.class)
                .lt(FullAsyncRequestPO::getPlatformTime, calendar.getTime());

        // Repeats select-then-delete until a select finds nothing. For example, 1200 old rows with
        // batchSize 500 give deletes of 500, 500 and 200, four selects and three five-second
        // pauses.
        while (true) {
            // The same wrapper is reused each round, and the LIMIT added through last makes each
            // select fetch at most batchSize ids.
            queryWrapper.last("LIMIT "+ batchSize);
            List<FullAsyncRequestPO> deleteList = fullAsyncRequestMapper.selectList(queryWrapper);
            if (CollectionUtils.isEmpty(deleteList)) {
                break;
            }
            List<String> reqIdToDelete = deleteList.stream()
                    .map(FullAsyncRequestPO::getReqId)
                    .collect(Collectors.toList());
            
            int deleteCount = fullAsyncRequestMapper.deleteBatchIds(reqIdToDelete);

            log.info("Deleted a batch of expired fullAsyncRequest, total: " + deleteCount + " records.");
            try {
                // Pauses five seconds between batches. An interrupt is re-flagged and logged, and
                // the loop still runs until no rows remain.
                Thread.sleep(TimeUnit.SECONDS.toMillis(5));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                log.error(e.getMessage(), e);
            }
        }
    }

    /**
     * A product requester id takes precedence over an EAI uid; with neither set, the result is
     * null.
     */
    private RequesterBO getRequester(FullAsyncRequestPO po) {
        if (po.getReqProdId() != null) {
            ProductEntity productBO = productQueryGateWay.queryProductById(po.getReqProdId());
            return new RequesterBO(productBO, null);
        } else if (po.getReqEaiUid() != null) {
            EaiEntity eaiEntity = eaiGateway.queryEai(po.getReqEaiUid());
            return new RequesterBO(null, eaiEntity);
        }

        return null;
    }

    /**
     * Service name, description and version come straight from the row. A direct service product
     * takes precedence; otherwise a union product is paired with the EAI found by unionSrvEaiId.
     * With neither, the service entity built here is dropped and null is returned.
     */
    private ProviderBO getProvider(FullAsyncRequestPO po) {
        ServiceEntity serviceEntity = new ServiceEntity();
        serviceEntity.setServiceName(po.getSrvName());
        serviceEntity.setServiceDescription(po.getSrvDesc());
        serviceEntity.setVersion(new ServiceVersionEntity(null, null, po.getSrvVer()));

        if (po.getSrvProdId() != null) {
            ProductEntity productBO = productQueryGateWay.queryProductById(po.getSrvProdId());
            return new ProviderBO(productBO, serviceEntity, null);
        } else if (po.getUnionSrvProdId() != null) {
            ProductEntity productBO = productQueryGateWay.queryUnionProductById(po.getUnionSrvProdId());
            EaiEntity eaiEntity = eaiGateway.queryEai(po.getUnionSrvEaiId());
            return new ProviderBO(productBO, serviceEntity, eaiEntity);
        }

        return null;
    }

    /**
     * Restores the interrupt flag after logging so code further up can still see it.
     */
    private void sleep(long retryIntervalMillis) {
        try {
            Thread.sleep(retryIntervalMillis);
        } catch (InterruptedException e) {
            log.error(e);
            Thread.currentThread().interrupt();
        }
    }
}
