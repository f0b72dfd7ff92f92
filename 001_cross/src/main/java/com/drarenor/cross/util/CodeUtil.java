package com.drarenor.cross.util;

import com.drarenor.cross.exception.IllegalDataException;

import java.io.UnsupportedEncodingException;

/**
 * The Class CodeUtil.
 */
public class CodeUtil {

	/**
	 * Encode message.
	 *
	 * @param pMsg the message
	 * @return the encode message
	 * @throws IllegalDataException the illegal data exception
	 */
	public static String encodeMessage(String pMsg) throws IllegalDataException {
		// 若輸入的資料前後包含cdata標籤則無法進行編碼
		if (pMsg.startsWith("<![CDATA[") && pMsg.endsWith("]]>"))
			throw new IllegalDataException(
					"Encode Error: The Message can not contain CDATA tag.");

		// If the UTF8 charset lookup fails, the stack trace is printed and null is returned; no
		// exception reaches the caller.
		String tReturn = null;
		try {
			tReturn = Base64Util.encodeString(pMsg, "UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return tReturn;
	}

	/**
	 * Decode message.
	 *
	 * @param pMsg the message
	 * @return the decode message
	 */
	public static String decodeMessage(String pMsg) {
		String tReturn = null;
		try {
			// Decoding follows the same rule: a charset failure yields null, not an exception.
			tReturn = Base64Util.decodeString(pMsg, "UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return tReturn;
	}
}
