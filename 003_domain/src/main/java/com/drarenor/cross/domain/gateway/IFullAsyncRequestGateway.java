package com.drarenor.cross.domain.gateway;

import com.drarenor.cross.domain.bo.FullAsyncRequestBO;

import java.util.Date;
import java.util.List;

/**
 * IFullAsyncRequestGateway
 */
public interface IFullAsyncRequestGateway {

    /**
     * getFullAsyncRequestInfo
     * @param reqId
     * @param retryTimes
     * @param retryIntervalMillis
     * @return
     */
    FullAsyncRequestBO getFullAsyncRequestInfo(String reqId, int retryTimes, long retryIntervalMillis);


    /**
     * saveFullAsyncRequestInfo
     * @param fullAsyncRequestBO
     */
    void saveFullAsyncRequestInfo(FullAsyncRequestBO fullAsyncRequestBO);

    /**
     * removeFullAsyncRequestInfo
     * @param reqId
     */
    void removeFullAsyncRequestInfo(String reqId);

    /**
     * getTimeOutFullAsyncRequestInfo
     * @param startDate
     * @param endDate
     * @return
     */
    List<FullAsyncRequestBO> getTimeOutFullAsyncRequestInfo(Date startDate, Date endDate);

    /**
     * saveTimeOutCheckTag
     * @param reqId
     */
    void saveTimeOutCheckTag(String reqId);

    /**
     * alarmCallbackTimeOut
     * @param fullAsyncRequestBO
     */
    void alarmCallbackTimeOut(FullAsyncRequestBO fullAsyncRequestBO);

    /**
     * setCallBackTag
     * @param reqId
     */
    void setCallBackTag(String reqId);

    /**
     * 刪除 days 天之前舊的完全非同步資料
     *
     * @param days int
     * @param batchSize int
     */
    void deleteOlderThanDays(int days, int batchSize);
}
