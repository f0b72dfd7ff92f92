package com.drarenor.cross.util;

import com.drarenor.cross.exception.DataOverflowException;
import com.drarenor.cross.exception.IllegalDataFormatException;

import java.util.List;

/**
 * Register XML Format
 * 
 * 1.Product Register: <request action='reg'> <host .../> <payload> <param
 * name='wsdl' type='string'>...</param> <param name='retrytimes'
 * type='integer'>10</param> <param name='retryinterval'
 * type='integer'>2</param> <param name='concurrence'
 * type='integer'>...</param> </payload> </request>
 * 
 * 2.Product Unregister: <request action='unreg'> <host .../> <payload/>
 * </request>
 * 
 * 3.Service Register: <request action='reg'> <host .../> <payload> <!-- 可加入多個param
 * Tag --> <param name='srvname' type='string'>name;ver</param> <param
 * name='srvconc' type='string'>name;conc</param> </payload> </request>
 * 
 * 4.Service Unregister: <request action='unreg'> <host .../> <payload> <!-- 可加入多個param
 * Tag --> <param name='srvname' type='string'>name</param> <param
 * name='srvconc' type='string'>name</param> </payload> </request>
 */
public class RegisterXMLUtil {

	/**
	 * Creates the product register xml.
	 *
	 * @param pProd the product
	 * @param pVer the product ver
	 * @param pIP the product ip
	 * @param pID the product id
	 * @param pTimezone the timezone
	 * @param pWSDL the ws dl
	 * @param pRetryTimes the retry times
	 * @param pRetryInterval the retry interval
	 * @param pConcurrence the concurrence
	 * @return the string
	 */
	public static String createProdRegXML(String pProd, String pVer, String pIP,
			String pID, String pTimezone, String pWSDL, Integer pRetryTimes,
			Integer pRetryInterval, Integer pConcurrence) {
		// Null settings are left out, so an all-null call gives an empty payload element. This
		// builder applies no 30 KB check.
		StringBuilder tTemp = new StringBuilder();

		tTemp.append("<request action='reg'>");
		// The timezone goes into the host element as the sixth argument, not into a param.
		// Language, timestamp and account are null.
		tTemp.append(XMLUtil.createHostElementXML(pProd, pVer, pIP, pID, null,
				pTimezone, null, null));
		tTemp.append("<payload>");
		// Params are written in the fixed order wsdl, retrytimes, retryinterval, concurrence, each
		// only when non-null.
		if (pWSDL != null)
			tTemp.append(XMLUtil
					.createParamElementXML("wsdl", "string", pWSDL));
		if (pRetryTimes != null)
			tTemp.append(XMLUtil.createParamElementXML("retrytimes", "integer",
					pRetryTimes.toString()));
		if (pRetryInterval != null)
			tTemp.append(XMLUtil.createParamElementXML("retryinterval",
					"integer", pRetryInterval.toString()));
		if (pConcurrence != null)
			tTemp.append(XMLUtil.createParamElementXML("concurrence", "integer",
					pConcurrence.toString()));
		tTemp.append("</payload></request>");

		return tTemp.toString();
	}

	/**
	 * Creates the product update xml.
	 *
	 * @param pProd the product
	 * @param pVer the product ver
	 * @param pIP the product ip
	 * @param pID the product id
	 * @param pNewTimezone the new timezone
	 * @param pNewWSDL the new ws dl
	 * @param pNewRetryTimes the new retry times
	 * @param pNewRetryInterval the new retry interval
	 * @param pNewConcurrence the new concurrence
	 * @param pNewVer the new version
	 * @param pNewID the new id
	 * @return the string
	 */
	public static String createProdUpdateXML(String pProd, String pVer,
			String pIP, String pID, String pNewTimezone, String pNewWSDL,
			Integer pNewRetryTimes, Integer pNewRetryInterval,
			Integer pNewConcurrence, String pNewVer, String pNewID) {
		StringBuilder tTemp = new StringBuilder();

		tTemp.append("<request action='update'>");
		// The host element carries the current identity (pProd, pVer, pIP, pID) plus the new
		// timezone. The new version and id travel as params.
		tTemp.append(XMLUtil.createHostElementXML(pProd, pVer, pIP, pID, null,
				pNewTimezone, null, null));
		tTemp.append("<payload>");
		if (pNewWSDL != null)
			tTemp.append(XMLUtil.createParamElementXML("wsdl", "string",
					pNewWSDL));
		if (pNewRetryTimes != null)
			tTemp.append(XMLUtil.createParamElementXML("retrytimes", "integer",
					pNewRetryTimes.toString()));
		if (pNewRetryInterval != null)
			tTemp.append(XMLUtil.createParamElementXML("retryinterval",
					"integer", pNewRetryInterval.toString()));
		if (pNewConcurrence != null)
			tTemp.append(XMLUtil.createParamElementXML("concurrence", "integer",
					pNewConcurrence.toString()));
		// The ver and id params come last, each only when non-null.
		if (pNewVer != null)
			tTemp.append(XMLUtil.createParamElementXML("ver", "string",
					pNewVer));
		if (pNewID != null)
			tTemp.append(XMLUtil.createParamElementXML("id", "string",
					pNewID));
		tTemp.append("</payload></request>");

		return tTemp.toString();
	}

	/**
	 * Creates the product unregister xml.
	 *
	 * @param pProd the product
	 * @param pVer the product ver
	 * @param pIP the product ip
	 * @param pID the product id
	 * @return the string
	 */
	public static String createProdUnregXML(String pProd, String pVer,
			String pIP, String pID) {
		StringBuilder tTemp = new StringBuilder();

		tTemp.append("<request action='unreg'>");
		// Unregistering a product sends identity only, with an empty payload.
		tTemp.append(XMLUtil.createHostElementXML(pProd, pVer, pIP, pID, null,
				null, null, null));
		tTemp.append("<payload/></request>");

		return tTemp.toString();
	}

	/**
	 * Creates the service register xml.
	 *
	 * @param pProd the product
	 * @param pVer the product ver
	 * @param pIP the product ip
	 * @param pID the product id
	 * @param pSrvList the service list
	 * @return the string
	 * @throws IllegalDataFormatException the illegal data format exception
	 * @throws DataOverflowException the data overflow exception
	 */
	public static String createSrvRegXML(String pProd, String pVer, String pIP,
			String pID, List<String> pSrvList)
			throws IllegalDataFormatException, DataOverflowException {
		// An empty list yields an empty payload element. Entries are checked in order, and the
		// first bad one aborts the whole call. A null list throws NullPointerException.
		StringBuilder tTemp = new StringBuilder();

		tTemp.append("<request action='reg'>");
		tTemp.append(XMLUtil.createHostElementXML(pProd, pVer, pIP, pID, null,
				null, null, null));
		tTemp.append("<payload>");
		// service name;service ver;service conc
		for (String tSrv : pSrvList) {
			// The -1 limit keeps trailing empty fields. So "svcA;;" splits into three parts and
			// passes, while "svcA;1.0" has two and is rejected.
			String[] tSrvParts = tSrv.split(";", -1);

			if (tSrvParts.length != 3) {
				throw new IllegalDataFormatException(
						new StringBuilder(
								"Service register format error (").append(tSrv)
								.append(")").toString());
			}

			// Each field is trimmed, so a field of only spaces counts as empty.
			String tSrvName = tSrvParts[0].trim();
			String tSrvVer = tSrvParts[1].trim();
			String tSrvConc = tSrvParts[2].trim();

			if (tSrvName.equals("")) {
				throw new IllegalDataFormatException(new StringBuilder(
						"Not input service name (").append(tSrv).append(")")
						.toString());
			}

			// An empty version sends the bare name; otherwise the value is "name;ver". Example:
			// "svcA;1.0;5" gives srvname "svcA;1.0" and srvconc "svcA;5".
			if (tSrvVer.equals("")) {
				tTemp.append(XMLUtil.createParamElementXML("srvname", "string",
						tSrvName));
			} else {
				tTemp.append(XMLUtil.createParamElementXML(
						"srvname",
						"string",
						new StringBuilder(tSrvName).append(";")
								.append(tSrvVer).toString()));
			}

			// An empty concurrence writes no srvconc param for this entry.
			if (!tSrvConc.equals("")) {
				tTemp.append(XMLUtil.createParamElementXML(
						"srvconc",
						"string",
						new StringBuilder(tSrvName).append(";")
								.append(tSrvConc).toString()));
			}
		}
		tTemp.append("</payload></request>");

		// 檢查msg是否超過上限30kb
		if (MessageUtil.calcMessageSize(tTemp.toString()) >= 30d) {
			// This is thrown after the whole payload is built, so a list that is valid but too
			// large returns nothing.
			throw new DataOverflowException("Data Overflow");
		}

		return tTemp.toString();
	}

	/**
	 * Creates the service update xml.
	 *
	 * @param pProd the product
	 * @param pVer the product ver
	 * @param pIP the product ip
	 * @param pID the product id
	 * @param pSrvList the service list
	 * @return the string
	 * @throws IllegalDataFormatException the illegal data format exception
	 * @throws DataOverflowException the data overflow exception
	 */
	public static String createSrvUpdateXML(String pProd, String pVer,
			String pIP, String pID, List<String> pSrvList)
			throws IllegalDataFormatException, DataOverflowException {
		StringBuilder tTemp = new StringBuilder();

		tTemp.append("<request action='update'>");
		tTemp.append(XMLUtil.createHostElementXML(pProd, pVer, pIP, pID, null,
				null, null, null));
		tTemp.append("<payload>");
		for (String tSrv : pSrvList) {
			//service name;new service name;new service ver;new service conc
			String[] tSrvParts = tSrv.split(";", -1);

			// Entries are "old name;new name;version;concurrence". Trailing empties are kept by
			// the -1 limit, so "a;;2.0;" has four parts.
			if (tSrvParts.length != 4) {
				throw new IllegalDataFormatException(
						new StringBuilder("Service update format error (")
								.append(tSrv).append(")").toString());
			}

			String tSrvName = tSrvParts[0].trim();
			String tSrvNewName = tSrvParts[1].trim();
			String tSrvVer = tSrvParts[2].trim();
			String tSrvConc = tSrvParts[3].trim();

			//沒有service name
			if (tSrvName.equals("")) {
				throw new IllegalDataFormatException(new StringBuilder(
						"Not input service name (").append(tSrv).append(")")
						.toString());
			}

			// This is a bit mask of what changes: 1 for a new name, 2 for a version, 4 for a
			// concurrence. Example: "a;b;2.0;8" gives 7.
			int tAct = 0;

			if (!tSrvNewName.equals(""))
				tAct++;
			if (!tSrvVer.equals(""))
				tAct += 2;
			if (!tSrvConc.equals(""))
				tAct += 4;

			// A value of 0 matches no case, so an entry with only a name adds nothing and raises
			// no error.
			switch (tAct) {
			case 1: // 更新Name
				// A comma separates old and new name in srvname. A version, when present, follows
				// after ";".
				tTemp.append(XMLUtil
						.createParamElementXML("srvname", "string",
								new StringBuilder(tSrvName).append(",").append(
										tSrvNewName).toString()));
				break;
			case 2: // 更新Ver
				// When the name is kept, the old name is repeated as the new one: "a;;2.0;" gives
				// "a,a;2.0".
				tTemp.append(XMLUtil
						.createParamElementXML("srvname", "string",
								new StringBuilder(tSrvName).append(",").append(
										tSrvName).append(";").append(tSrvVer)
										.toString()));
				break;
			case 3: // 同時更新Name & Ver
				tTemp.append(XMLUtil
						.createParamElementXML("srvname", "string",
								new StringBuilder(tSrvName).append(",").append(
										tSrvNewName).append(";").append(tSrvVer)
										.toString()));
				break;
			case 4: // 更新Conc
				tTemp.append(XMLUtil.createParamElementXML(
						"srvconc",
						"string",
						new StringBuilder(tSrvName).append(";")
								.append(tSrvConc).toString()));
				break;
			case 5: // 更新Name & Conc
				tTemp.append(XMLUtil
						.createParamElementXML("srvname", "string",
								new StringBuilder(tSrvName).append(",").append(
										tSrvNewName).toString()));
				// When the name also changes, srvconc uses the new name: "a;b;;8" gives srvname
				// "a,b" and srvconc "b;8".
				tTemp.append(XMLUtil.createParamElementXML(
						"srvconc",
						"string",
						new StringBuilder(tSrvNewName).append(";")
								.append(tSrvConc).toString()));
				break;
			case 6: // 更新Ver & Conc
				tTemp.append(XMLUtil
						.createParamElementXML("srvname", "string",
								new StringBuilder(tSrvName).append(",").append(
										tSrvName).append(";").append(tSrvVer)
										.toString()));
				// Without a rename, srvconc is keyed on the old name: "a;;2.0;8" gives "a,a;2.0"
				// and "a;8".
				tTemp.append(XMLUtil.createParamElementXML(
						"srvconc",
						"string",
						new StringBuilder(tSrvName).append(";")
								.append(tSrvConc).toString()));
				break;
			case 7: // 更新Name & Ver & Conc
				tTemp.append(XMLUtil
						.createParamElementXML("srvname", "string",
								new StringBuilder(tSrvName).append(",").append(
										tSrvNewName).append(";").append(tSrvVer)
										.toString()));
				tTemp.append(XMLUtil.createParamElementXML(
						"srvconc",
						"string",
						new StringBuilder(tSrvNewName).append(";")
								.append(tSrvConc).toString()));
				break;

			}
		}
		tTemp.append("</payload></request>");

		// 檢查msg是否超過上限30kb
		if (MessageUtil.calcMessageSize(tTemp.toString()) >= 30d) {
			// The same 30 KB limit applies, checked once after all entries.
			throw new DataOverflowException("Data Overflow");
		}

		return tTemp.toString();
	}

	/**
	 * Creates the service unregister xml.
	 *
	 * @param pProd the product
	 * @param pVer the product ver
	 * @param pIP the product ip
	 * @param pID the product id
	 * @param pSrvList the service list
	 * @return the string
	 * @throws IllegalDataFormatException the illegal data format exception
	 * @throws DataOverflowException the data overflow exception
	 */
	public static String createSrvUnregXML(String pProd, String pVer,
			String pIP, String pID, List<String> pSrvList)
			throws IllegalDataFormatException, DataOverflowException {
		StringBuilder tTemp = new StringBuilder();

		tTemp.append("<request action='unreg'>");
		tTemp.append(XMLUtil.createHostElementXML(pProd, pVer, pIP, pID, null,
				null, null, null));
		tTemp.append("<payload>");
		//service;DelSrv / DelConc
		for (String tSrv : pSrvList) {
			// Entries are "name;action", where action is DELSRV or DELCONC in any letter case.
			String[] tSrvParts = tSrv.split(";", -1);

			if (tSrvParts.length != 2) {
				throw new IllegalDataFormatException(
						new StringBuilder(
								"Service unregister format error (")
								.append(tSrv).append(")").toString());
			}

			String tSrvName = tSrvParts[0].trim();
			String tSrvAct = tSrvParts[1].trim();

			if (tSrvName.equals("")) {
				throw new IllegalDataFormatException(new StringBuilder(
						"Not input service name (").append(tSrv).append(")")
						.toString());
			}

			if (tSrvAct.equals("")) {
				throw new IllegalDataFormatException(new StringBuilder(
						"Not input service unreg action (").append(tSrv)
						.append(")").toString());
			}

			// DELSRV sends a srvname param and DELCONC a srvconc param, both carrying only the
			// name. Any other action throws.
			if (tSrvAct.equalsIgnoreCase("DELSRV")) {
				tTemp.append(XMLUtil.createParamElementXML("srvname", "string",
						tSrvName));
			} else if (tSrvAct.equalsIgnoreCase("DELCONC")) {
				tTemp.append(XMLUtil.createParamElementXML("srvconc", "string",
						tSrvName));
			} else {
				throw new IllegalDataFormatException(new StringBuilder(
						"Service unregister format error (").append(tSrv)
						.append(")").toString());
			}
		}
		tTemp.append("</payload></request>");

		// 檢查msg是否超過上限30kb
		if (MessageUtil.calcMessageSize(tTemp.toString()) >= 30d) {
			// The same 30 KB limit applies to the finished request.
			throw new DataOverflowException("Data Overflow");
		}

		return tTemp.toString();
	}

	// 以下保留是為了相容之前呼叫函式

	/**
	 * Gets the product register XML.
	 *
	 * @param pProd the product
	 * @param pVer the product ver
	 * @param pIP the product ip
	 * @param pID the product id
	 * @param pTimezone the timezone
	 * @param pWSDL the ws dl
	 * @param pRetryTimes the retry times
	 * @param pRetryInterval the retry interval
	 * @param pConcurrence the concurrence
	 * @return the product register XML
	 * @deprecated
	 */
	@Deprecated
	public static String getProdRegXML(String pProd, String pVer, String pIP,
			String pID, String pTimezone, String pWSDL, Integer pRetryTimes,
			Integer pRetryInterval, Integer pConcurrence) {
		// The deprecated get* methods pass every argument unchanged to the matching create*
		// method.
		return createProdRegXML(pProd, pVer, pIP, pID, pTimezone, pWSDL,
				pRetryTimes, pRetryInterval, pConcurrence);
	}

	/**
	 * Gets the product update XML.
	 *
	 * @param pProd the product
	 * @param pVer the product ver
	 * @param pIP the product ip
	 * @param pID the product id
	 * @param pNewTimezone the new timezone
	 * @param pNewWSDL the new ws dl
	 * @param pNewRetryTimes the new retry times
	 * @param pNewRetryInterval the new retry interval
	 * @param pNewConcurrence the new concurrence
	 * @param pNewVer the new version
	 * @param pNewID the new id
	 * @return the product update XML
	 * @deprecated
	 */
	@Deprecated
	public static String getProdUpdateXML(String pProd, String pVer,
			String pIP, String pID, String pNewTimezone, String pNewWSDL,
			Integer pNewRetryTimes, Integer pNewRetryInterval,
			Integer pNewConcurrence, String pNewVer, String pNewID) {
		return createProdUpdateXML(pProd, pVer, pIP, pID, pNewTimezone,
				pNewWSDL, pNewRetryTimes, pNewRetryInterval, pNewConcurrence,
				pNewVer, pNewID);
	}

	/**
	 * Gets the product unregister XML.
	 *
	 * @param pProd the product
	 * @param pVer the product ver
	 * @param pIP the product ip
	 * @param pID the product id
	 * @return the product unregister XML
	 * @deprecated
	 */
	@Deprecated
	public static String getProdUnregXML(String pProd, String pVer,
			String pIP, String pID) {
		return createProdUnregXML(pProd, pVer, pIP, pID);
	}

	/**
	 * Gets the service register XML.
	 *
	 * @param pProd the product
	 * @param pVer the product ver
	 * @param pIP the product ip
	 * @param pID the product id
	 * @param pSrvList the service list
	 * @return the service register XML
	 * @throws IllegalDataFormatException the illegal data format exception
	 * @throws DataOverflowException the data overflow exception
	 * @deprecated
	 */
	@Deprecated
	public static String getSrvRegXML(String pProd, String pVer, String pIP,
			String pID, List<String> pSrvList)
			throws IllegalDataFormatException, DataOverflowException {
		return createSrvRegXML(pProd, pVer, pIP, pID, pSrvList);
	}

	/**
	 * Gets the service update XML.
	 *
	 * @param pProd the product
	 * @param pVer the product ver
	 * @param pIP the product ip
	 * @param pID the product id
	 * @param pSrvList the service list
	 * @return the service update XML
	 * @throws IllegalDataFormatException the illegal data format exception
	 * @throws DataOverflowException the data overflow exception
	 * @deprecated
	 */
	@Deprecated
	public static String getSrvUpdateXML(String pProd, String pVer,
			String pIP, String pID, List<String> pSrvList)
			throws IllegalDataFormatException, DataOverflowException {
		return createSrvUpdateXML(pProd, pVer, pIP, pID, pSrvList);
	}

	/**
	 * Gets the service unregister XML.
	 *
	 * @param pProd the product
	 * @param pVer the product ver
	 * @param pIP the product ip
	 * @param pID the product id
	 * @param pSrvList the service list
	 * @return the service unregister XML
	 * @throws IllegalDataFormatException the illegal data format exception
	 * @throws DataOverflowException the data overflow exception
	 * @deprecated
	 */
	@Deprecated
	public static String getSrvUnregXML(String pProd, String pVer,
			String pIP, String pID, List<String> pSrvList)
			throws IllegalDataFormatException, DataOverflowException {
		return createSrvUnregXML(pProd, pVer, pIP, pID, pSrvList);
	}
}
