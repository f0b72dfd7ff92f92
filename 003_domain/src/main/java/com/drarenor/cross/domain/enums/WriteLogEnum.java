package com.drarenor.cross.domain.enums;

/**
 * <p>
 *
 *  寫日誌方式
 * </p>
 */
public enum WriteLogEnum {
    /**
     * 只存本地表
     */
    WRITE_LOG_DB,

    /**
     * 只存MMC
     */
    WRITE_LOG_MMC,

    /**
     * 本地表和MMC都要存
     */
    WRITE_LOG_ALL;
}
