/*
 * Routes each log record to the database, to the MMC write mapper, or to both, choosing by a
 * switch value read from the second-level cache; it also purges old log rows and sends
 * oversized-response alarms. writeLogs sends every entry through writeLog inside one transaction
 * on espTransactionManager. The database path inserts the LogPO first and then its LogMessagePO,
 * linked by the generated log id. cleanExpiredLogs reverses that order, deleting message rows
 * before log rows, in batches up to a cutoff id.
 */
package com.drarenor.cross.infrastructure.gatewayimpl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.drarenor.athena.esp.sdk.util.StringUtil;
import com.drarenor.cross.domain.bo.LogBO;
import com.drarenor.cross.domain.enums.WriteLogEnum;
import com.drarenor.cross.domain.gateway.ILogGateway;
import com.drarenor.cross.domain.parameter.ApplicationSystemParameter;
import com.drarenor.cross.infrastructure.cache.CacheKeyEnum;
import com.drarenor.cross.infrastructure.cache.service.EspRedisService;
import com.drarenor.cross.infrastructure.convertor.LogConvertor;
import com.drarenor.cross.infrastructure.database.entity.LogMessagePO;
import com.drarenor.cross.infrastructure.database.entity.LogPO;
import com.drarenor.cross.infrastructure.database.mapper.LogMapper;
import com.drarenor.cross.infrastructure.database.mapper.LogMessageMapper;
import com.drarenor.cross.infrastructure.rpc.mapper.AlarmSenderMapper;
import com.drarenor.cross.infrastructure.rpc.mapper.WriteMmcMapper;
import com.drarenor.cross.infrastructure.rpc.req.BigResAlarmReq;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class LogGateway implements ILogGateway {

    private static final Log log = LogFactory.getLog(LogGateway.class);
    private LogMapper logMapper;
    private LogMessageMapper logMessageMapper;
    private WriteMmcMapper writeMmcMapper;
    private final AlarmSenderMapper alarmSenderMapper;
    private EspRedisService espRedisService;

    public LogGateway(LogMapper logMapper,
                      LogMessageMapper logMessageMapper,
                      WriteMmcMapper writeMmcMapper, AlarmSenderMapper alarmSenderMapper,
                      EspRedisService espRedisService) {
        this.logMapper = logMapper;
        this.logMessageMapper = logMessageMapper;
        this.writeMmcMapper = writeMmcMapper;
        this.alarmSenderMapper = alarmSenderMapper;
        this.espRedisService=espRedisService;
    }

    @Override
    @Transactional("espTransactionManager")
    public void writeLog(LogBO logBO) {
        // The switch is looked up on every call. When the cache has nothing, the configured
        // default LOG_CONFIG is used and written back so later calls find it.
        String logConfig = espRedisService.getFromL2Cache(CacheKeyEnum.ESP_SWITCH,"log_config");
        if(StringUtil.isEmpty(logConfig)){
            logConfig = ApplicationSystemParameter.LOG_CONFIG;
            espRedisService.putToL2Cache(CacheKeyEnum.ESP_SWITCH,"log_config",logConfig);
        }
        // valueOf needs the exact name of a WriteLogEnum constant. Any other string throws
        // IllegalArgumentException, and then nothing is written.
        WriteLogEnum logEnum = WriteLogEnum.valueOf(logConfig);


        // WRITE_LOG_ALL passes both checks, so it writes to the database first and then to MMC.
        if (logEnum == WriteLogEnum.WRITE_LOG_DB || logEnum == WriteLogEnum.WRITE_LOG_ALL) {
            dbLogSave(LogConvertor.convertToLogPO(logBO),LogConvertor.convertToLogMessagePO(logBO));
        }

        if (logEnum == WriteLogEnum.WRITE_LOG_MMC || logEnum == WriteLogEnum.WRITE_LOG_ALL) {
            // 写log to mmc
            writeMmcMapper.createMmcLog(LogConvertor.convertToWriteMmcLogReq(logBO));
        }
    }

    /**
     * Exceptions are logged and swallowed, so a failed database write neither stops the MMC write
     * nor reaches writeLog's caller.
     */
    private void dbLogSave(LogPO tLogPO,LogMessagePO tLogMessagePO){
        // 写log to db
        try {
            logMapper.insert(tLogPO);
            // The message row is tied to its log through the id that MyBatis-Plus writes back onto
            // tLogPO during the insert, so this step must come after that insert.
            tLogMessagePO.setLogId(tLogPO.getId());
            logMessageMapper.insert(tLogMessagePO);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    @Override
    @Transactional("espTransactionManager")
    public void writeLogs(List<LogBO> logBOList) {
        logBOList.forEach(this::writeLog);
    }

    @Override
    public void cleanExpiredLogs() {
        if (null == ApplicationSystemParameter.LOG_RESERVED_DAY) {
            log.info("log saveOrDelete dates not config");
            return;
        }

        // The cutoff is now minus LOG_RESERVED_DAY days. With 7 configured, rows created more than
        // 7 days ago are due.
        Date endDate = DateUtils.addDays(new Date(), ApplicationSystemParameter.LOG_RESERVED_DAY * -1);
        QueryWrapper<LogPO> logWrapper = Wrappers.query();
        // Only the largest id among rows older than the cutoff is fetched. The deletes below
        // remove every row with an id at or below it, so they work by id rather than by time.
        logWrapper.select("max(id) as id");
        logWrapper.lt("created_time", endDate);
        LogPO logPO = logMapper.selectOne(logWrapper);

        if (null == logPO) {
            log.info("no log need clean");
            return;
        }

        log.info("start clean log, max logId is " + logPO.getId());

        int c;
        // Each pass deletes at most 5000 rows, and the loop repeats while a pass removes a full
        // batch. For example, 12000 matching rows take passes of 5000, 5000 and 2000. Message rows
        // go first so that none is left pointing at a deleted log.
        do {
            LambdaQueryWrapper<LogMessagePO> logMessageWrapper = Wrappers.lambdaQuery();
            logMessageWrapper.le(LogMessagePO::getLogId, logPO.getId());
            logMessageWrapper.last("limit 5000");
            c = logMessageMapper.delete(logMessageWrapper);
        } while (c >= 5000);

        do {
            LambdaQueryWrapper<LogPO> logDeleteWrapper = Wrappers.lambdaQuery();
            logDeleteWrapper.le(LogPO::getId, logPO.getId());
            logDeleteWrapper.last("limit 5000");
            c = logMapper.delete(logDeleteWrapper);
        } while (c >= 5000);

        log.info("clean log success");

    }

    @Override
    public void alarmBigRes(LogBO logBO) {
        BigResAlarmReq po = LogConvertor.convertToBigResAlarmPO(logBO);
        // The record's request id is sent along with the converted alarm request.
        alarmSenderMapper.sendInvokeAlarm(logBO.getReqId(), po);
    }

}
