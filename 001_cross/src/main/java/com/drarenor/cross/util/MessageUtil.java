/*
 * Converts a message's UTF-8 byte count to kilobytes; the request builders throw an overflow error
 * once this reaches 30.
 */
package com.drarenor.cross.util;

import java.math.BigDecimal;

/**
 * The Class MessageUtil.
 */
public class MessageUtil {

	/**
	 * 計算目前所接收的Message大小
	 *
	 * @param pMessage the message
	 * @return the double
	 */
	public static Double calcMessageSize(String pMessage) {
		Double tSize = 0D;
		if (!StringUtil.isEmptyOrSpace(pMessage)) {
			BigDecimal tMsgSize = null;
			try {
				tMsgSize = BigDecimal.valueOf(pMessage.getBytes("UTF-8").length);
			} catch (Exception e) {
			}
			BigDecimal tDiv = new BigDecimal(1024);
			// Divides by 1024 to nine decimals, rounding half up; for example, 3072 bytes gives
			// 3.0.
			tSize = tMsgSize.divide(tDiv, 9, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
		return tSize;
	}
}
