package com.drarenor.cross.domain.gateway;

import com.drarenor.cross.domain.bo.LogBO;

import java.util.List;

/**
 * ILogGateway
 */
public interface ILogGateway {

    /**
     * 记录日志
     * @param log
     */
    void writeLog(LogBO log);


    /**
     * 记录日志
     * @param logList
     */
    void writeLogs(List<LogBO> logList);

    /**
     * 清理日志
     */
    void cleanExpiredLogs();


    /**
     * 大包警告
     * @param log
     */
    void alarmBigRes(LogBO log);
}
