package com.drarenor.cross.domain.enums;

/**
 * CallbackTimeoutTypeEnum
 *
 * @description 差異化超時類型
 */
public enum CallbackTimeoutTypeEnum {
    /**
     * 全匹配
     */
    PRODUCT,
    /**
     * productId:serviceName 匹配
     */
    SERVICE
}
