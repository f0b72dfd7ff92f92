package com.drarenor.cross.util;

import com.drarenor.cross.exception.DataOverflowException;

/**
 * Invoke ETL的XML 格式 1.擷取
 * <request type="extract" key="xxxxxxxxxxxxx">
 *  <host prod="mrpws" ver="3.2.0" ip="192.168.1.100">
 *      <acct timestamp="2011-10-30" usr="customer01"/>
 *  </host>
 *  <etljob name="mrpws"/>
 *  <payload>
 *  <param name="PlanNo1" type="String">Value1</param>
 *  <param name="PlanNo2" type="String">Value2</param>
 *  </payload>
 * </request>
 * 
 * 2.匯入
 * <request type="import" key="xxxxxxxxxxxxx">
 *  <host prod="mrpws" ver="3.2.0" ip="192.168.1.100">
 *      <acct timestamp="2011-10-30" usr="customer01"/>
 *  </host>
 *  <etljob name="mrpws"/>
 *  <payload>[xml資料]</payload>
 * </request>
 * 
 * 3.同步(已過時)
 * <request type="synchron" key="xxxxxxxxxxxxx">
 *  <host prod="mrpws" ver="3.2.0" ip="192.168.1.100">
 *      <acct timestamp="2011-10-30" usr="customer01"/>
 *  </host>
 *  <etljob name="mrpws"/>
 * </request>
 */
public class InvokeEtlXMLUtil {

	/**
	 * Creates the request XML.
	 *
	 * @param pType the type
	 * @param pHostProd the host prod
	 * @param pHostVer the host ver
	 * @param pHostIP the host ip
	 * @param pTimestamp the timestamp
	 * @param pHostAcct the host acct
	 * @param pJobName the job name
	 * @param pPayloadContent the payload content
	 * @return the string
	 * @throws DataOverflowException the data overflow exception
	 */
	public static String createRequestXML(String pType, String pHostProd,
			String pHostVer, String pHostIP, String pTimestamp,
			String pHostAcct, String pJobName, String pPayloadContent)
			throws DataOverflowException {
		// Host id, language and job version are passed as null, so the etljob element gets no ver
		// attribute.
		return createRequestXML(pType, pHostProd, pHostVer, pHostIP, null,
				null, pTimestamp, pHostAcct, pJobName, null, pPayloadContent);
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
	 * @param pTimestamp the timestamp
	 * @param pHostAcct the host acct
	 * @param pJobName the job name
	 * @param pJobVer the job ver
	 * @param pPayloadContent the payload content
	 * @return the string
	 * @throws DataOverflowException the data overflow exception
	 */
	public static String createRequestXML(String pType, String pHostProd,
			String pHostVer, String pHostIP, String pHostId, String pLang,
			String pTimestamp, String pHostAcct, String pJobName,
			Integer pJobVer, String pPayloadContent)
			throws DataOverflowException {
		StringBuilder tTemp = new StringBuilder();

		tTemp.append(XMLUtil.createHostElementXML(pHostProd, pHostVer, pHostIP,
				pHostId, pLang, null, pTimestamp, pHostAcct));

		// The key hashes only the host element, captured before etljob and payload are appended.
		// Moving this line would change every key.
		String tKeyStr = tTemp.toString();

		if (pJobVer != null)
			tTemp.append("<etljob name='" + pJobName + "' ver='" + pJobVer
					+ "'/>");
		else
			tTemp.append("<etljob name='" + pJobName + "'/>");

		if (pPayloadContent == null) {
			// A null payload becomes an empty element. An empty string is not null, so it is
			// wrapped as an empty CDATA section.
			tTemp.append("<payload/>");
		} else {
			boolean isParam = pPayloadContent.startsWith("<param")
					&& pPayloadContent.endsWith("</param>");
			boolean isCDATA = pPayloadContent.startsWith("<![CDATA[")
					&& pPayloadContent.endsWith("]]>");

			// Only the first and last tags are checked. Text starting with <param and ending with
			// </param> goes in as is, and anything else not already in CDATA is wrapped.
			if (!isParam && !isCDATA) {
				pPayloadContent = new StringBuilder("<![CDATA[")
						.append(pPayloadContent).append("]]>").toString();
			}
			tTemp.append("<payload>" + pPayloadContent + "</payload>");
		}

		String tMsg = "<request type='" + pType + "' key='"
				+ RequestKey.getKey(tKeyStr) + "'>" + tTemp.toString()
				+ "</request>";

		// 檢查msg是否超過上限30kb
		if (MessageUtil.calcMessageSize(tMsg) >= 30d) {
			// The limit is 30 KB of UTF-8, which is 30720 bytes. Because the test is >=, a message
			// of exactly 30720 bytes is rejected too.
			throw new DataOverflowException("Data Overflow");
		}

		return tMsg;
	}
}
