package com.drarenor.cross.util;

import com.drarenor.cross.exception.DataOverflowException;

/**
 * Invoke Service的XML格式 1.Request:
 * <request type="invoke" key="xxxxxxxxxxxxx">
 * <host prod="mrpws" ver="3.2.0" ip="192.168.1.100">
 * <acct timestamp="2011-10-30" usr="customer01"/>
 * </host>
 * <service prod="mrp" name="com.drarenor.ws.mrp.TBCIO10" ver="1.0"
 * ip="192.168.0.21" prodId="003"/>
 * <payload>[xml資料]</payload>
 * </request>
 * 
 * 2.Response:
 * <response>
 * <srvver></srvver>
 * <srvcode></srvcode>
 * <payload>[xml資料]</payload>
 * </response>
 */
public class InvokeServiceXMLUtil {

	/**
	 * Creates the request XML.
	 *
	 * @param pType the type
	 * @param pHostProd the host prod
	 * @param pHostVer the host ver
	 * @param pHostIP the host ip
	 * @param pTimestamp the timestamp
	 * @param pHostAcct the host acct
	 * @param pSrvProd the srv prod
	 * @param pSrvName the srv name
	 * @param pPayloadContent the payload content
	 * @return the string
	 * @throws DataOverflowException the data overflow exception
	 */
	public static String createRequestXML(String pType, String pHostProd,
			String pHostVer, String pHostIP, String pTimestamp,
			String pHostAcct, String pSrvProd, String pSrvName,
			String pPayloadContent) throws DataOverflowException {

		// The short form sends null for host id, language, timezone, service version, service IP
		// and service product id. The datakey is also null, so no datakey element is written.
		return createRequestXML(pType, pHostProd, pHostVer, pHostIP, null,
				null, null, pTimestamp, pHostAcct, pSrvProd, pSrvName, null,
				null, null, null, null, pPayloadContent);
	}

	/**
	 * Creates the request XML.
	 *
	 * @param pType the type
	 * @param pHostProd the host prod
	 * @param pHostVer the host ver
	 * @param pHostIP the host ip
	 * @param pHostId the host id
	 * @param pLang the lang
	 * @param pTimezone the timezone
	 * @param pTimestamp the timestamp
	 * @param pHostAcct the host acct
	 * @param pSrvProd the srv prod
	 * @param pSrvName the srv name
	 * @param pSrvVer the srv ver
	 * @param pSrvIp the srv ip
	 * @param pSrvProdId the srv prod id
	 * @param pDatakeyType the datakey type
	 * @param pDatakeyContent the datakey content
	 * @param pPayloadContent the payload content
	 * @return the string
	 * @throws DataOverflowException the data overflow exception
	 */
	public static String createRequestXML(String pType, String pHostProd,
			String pHostVer, String pHostIP, String pHostId, String pLang,
			String pTimezone, String pTimestamp, String pHostAcct,
			String pSrvProd, String pSrvName, String pSrvVer, String pSrvIp,
			String pSrvProdId, String pDatakeyType, String pDatakeyContent,
			String pPayloadContent) throws DataOverflowException {

		StringBuilder tTemp = new StringBuilder();
		tTemp.append(XMLUtil.createHostElementXML(pHostProd, pHostVer,
				pHostIP, pHostId, pLang, pTimezone, pTimestamp, pHostAcct));
		tTemp.append(XMLUtil.createServiceElementXML(pSrvProd, pSrvName,
				pSrvVer, pSrvIp, pSrvProdId));

		// The key covers only the host and service elements. Datakey and payload are appended
		// after this snapshot and are not hashed.
		String tKeyStr = tTemp.toString();

		// A datakey is written only when its content is non-null. A type given without content is
		// dropped.
		if (pDatakeyContent != null) {
			if (pDatakeyType != null) {
				tTemp.append("<datakey type='" + pDatakeyType + "'>"
						+ pDatakeyContent + "</datakey>");
			} else {
				tTemp.append("<datakey>" + pDatakeyContent + "</datakey>");
			}
		}

		if (pPayloadContent == null) {
			tTemp.append("<payload/>");
		} else {
			boolean isParam = pPayloadContent.startsWith("<param")
					&& pPayloadContent.endsWith("</param>");
			boolean isCDATA = pPayloadContent.startsWith("<![CDATA[")
					&& pPayloadContent.endsWith("]]>");

			// Payloads that already look like a param run or a CDATA section are inserted
			// unchanged. All others are wrapped in CDATA.
			if (!isParam && !isCDATA) {
				pPayloadContent = new StringBuilder("<![CDATA[")
						.append(pPayloadContent).append("]]>").toString();
			}
			tTemp.append("<payload>" + pPayloadContent + "</payload>");
		}

		// Type and key are attributes of the outer element, so they sit outside the hashed text.
		String tMsg = "<request type='" + pType + "' key='"
				+ RequestKey.getKey(tKeyStr) + "'>" + tTemp.toString()
				+ "</request>";

		// 檢查msg是否超過上限30kb
		if (MessageUtil.calcMessageSize(tMsg) >= 30d) {
			// Rejected once the UTF-8 size reaches 30 KB (30720 bytes).
			throw new DataOverflowException("Data Overflow");
		}

		return tMsg;
	}

	/**
	 * Creates the response XML.
	 *
	 * @param pSrvver the srv ver
	 * @param pSrvcode the srv code
	 * @param pPayloadContent the payload content
	 * @return the string
	 */
	public static String createResponseXML(String pSrvver, String pSrvcode,
			String pPayloadContent) {
		StringBuilder tTemp = new StringBuilder();

		tTemp.append("<response>");
		// A null srvver or srvcode is concatenated as the text "null".
		tTemp.append("<srvver>" + pSrvver + "</srvver>");
		tTemp.append("<srvcode>" + pSrvcode + "</srvcode>");

		if (pPayloadContent == null) {
			tTemp.append("<payload/>");
		} else {
			boolean isCDATA = pPayloadContent.startsWith("<![CDATA[")
					&& pPayloadContent.endsWith("]]>");

			// Unlike requests, a response keeps only CDATA as is. A payload of param elements is
			// wrapped in CDATA as well.
			if (!isCDATA) {
				pPayloadContent = new StringBuilder("<![CDATA[")
						.append(pPayloadContent).append("]]>").toString();
			}
			tTemp.append("<payload>" + pPayloadContent + "</payload>");
		}

		tTemp.append("</response>");

		return tTemp.toString();
	}

	/**
	 * Gets the request XML.
	 *
	 * @param pType the type
	 * @param pHostProd the host prod
	 * @param pHostVer the host ver
	 * @param pHostIP the host ip
	 * @param pTimestamp the timestamp
	 * @param pHostAcct the host acct
	 * @param pSrvProd the srv prod
	 * @param pSrvName the srv name
	 * @param pPayloadContent the payload content
	 * @return the request XML
	 * @throws DataOverflowException the data overflow exception
	 * @deprecated
	 */
	@Deprecated
	public static String getRequestXML(String pType, String pHostProd,
			String pHostVer, String pHostIP, String pTimestamp,
			String pHostAcct, String pSrvProd, String pSrvName,
			String pPayloadContent) throws DataOverflowException {
		// Deprecated names are kept as direct delegates and add no behaviour of their own.
		return createRequestXML(pType, pHostProd, pHostVer, pHostIP,
				pTimestamp, pHostAcct, pSrvProd, pSrvName, pPayloadContent);
	}

	/**
	 * Gets the request XML.
	 *
	 * @param pType the type
	 * @param pHostProd the host prod
	 * @param pHostVer the host ver
	 * @param pHostIP the host ip
	 * @param pHostId the host id
	 * @param pLang the lang
	 * @param pTimezone the timezone
	 * @param pTimestamp the timestamp
	 * @param pHostAcct the host acct
	 * @param pSrvProd the srv prod
	 * @param pSrvName the srv name
	 * @param pSrvVer the srv ver
	 * @param pSrvIp the srv ip
	 * @param pSrvProdId the srv prod id
	 * @param pDatakeyType the datakey type
	 * @param pDatakeyContent the datakey content
	 * @param pPayloadContent the payload content
	 * @return the request XML
	 * @throws DataOverflowException the data overflow exception
	 * @deprecated
	 */
	@Deprecated
	public static String getRequestXML(String pType, String pHostProd,
			String pHostVer, String pHostIP, String pHostId, String pLang,
			String pTimezone, String pTimestamp, String pHostAcct,
			String pSrvProd, String pSrvName, String pSrvVer, String pSrvIp,
			String pSrvProdId, String pDatakeyType, String pDatakeyContent,
			String pPayloadContent) throws DataOverflowException {
		return createRequestXML(pType, pHostProd, pHostVer, pHostIP, pHostId,
				pLang, pTimezone, pTimestamp, pHostAcct, pSrvProd, pSrvName,
				pSrvVer, pSrvIp, pSrvProdId, pDatakeyType, pDatakeyContent,
				pPayloadContent);
	}

	/**
	 * Gets the response XML.
	 *
	 * @param pSrvver the srv ver
	 * @param pSrvcode the srv code
	 * @param pPayloadContent the payload content
	 * @return the response XML
	 * @deprecated
	 */
	@Deprecated
	public static String getResponseXML(String pSrvver, String pSrvcode,
			String pPayloadContent) {
		return createResponseXML(pSrvver, pSrvcode, pPayloadContent);
	}

}
