/*
 * Handles a service request in both directions: the no-arg constructor plus setters build one, and
 * the String constructor parses one from XML. Parsing fills the request, host, service and payload
 * fields and swallows each lookup's failure, so absent parts stay null or empty; only malformed
 * XML escapes, as DocumentException. toXML renders host and service, derives the request key from
 * those two elements, wraps them in the request element, then appends datakey and payload. The key
 * lookups scan paramList, and a result that is too large raises DataOverflowException.
 */
package com.drarenor.cross.model;

import com.drarenor.cross.enums.DatakeyEnum;
import com.drarenor.cross.enums.ParamEnum;
import com.drarenor.cross.enums.RequestTypeEnum;
import com.drarenor.cross.exception.DataOverflowException;
import com.drarenor.cross.util.MessageUtil;
import com.drarenor.cross.util.RequestKey;
import com.drarenor.cross.util.StringUtil;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Service Request Model.
 *
 */
public class SrvRequestModel {

	/** For <requrest /> **/
	private RequestTypeEnum					requestType;
	private String							requestId;

	/** For <host /> **/
	private String							hostProd;
	private String							hostVer;
	private String							hostIp;
	private String							hostId;
	private String							hostLang;
	private String							hostTimezone;
	private String							hostTimestamp;
	private String							hostAcct;

	/** For <service /> **/
	private String							srvProd;
	private String							srvName;
	private String							srvProdVer;
	private String							srvVer;
	private String							srvIp;
	private String							srvId;

	/** For <datakey /> **/
	private String							datakeyType;
	private String							datakey;
	private List<Map<DatakeyEnum, String>>	datakeyList;

	/** For <payload /> **/
	private String							payload;
	private List<Map<ParamEnum, String>>	paramList;

	/**
	 * Constructor.
	 */
	public SrvRequestModel() {
		// Both lists are created here so toXML and the key lookups can iterate them without null
		// checks; the parsing constructor gets them through this().
		this.requestType	= RequestTypeEnum.SYNC;
		this.datakeyList	= new ArrayList<>();
		this.paramList		= new ArrayList<>();
	}

	/**
	 * Constructor.
	 */
	public SrvRequestModel(String pOriginalXml) throws DocumentException {
		// The parsing form starts as the building one does (SYNC, both lists empty), so a parsed
		// request can be written out again; the type attribute, where it names a type, replaces SYNC.
		this();
		SAXReader	xmlReader	= new SAXReader();
		// Do not resolve external entities or DTDs
		try {
			// A feature the parser rejects is skipped silently, leaving the parser's default for
			// it in force.
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
		}

		Document	tDocument	= null;
		// Malformed input makes read throw DocumentException, which is the only failure this
		// constructor passes on.
		tDocument	= xmlReader.read(new StringReader(pOriginalXml));

		Element		tRequestElm	= null;
		try {
			tRequestElm	= tDocument.getRootElement();
		} catch (Exception e) {
		}
		try {
			this.requestId	= tRequestElm.attributeValue("id");
		} catch (Exception e) {
		}
		try {
			// Uppercasing lets any letter case match, e.g. type="Async" gives ASYNC; a missing
			// attribute or an unknown name throws, and the exception is swallowed.
			this.requestType	= RequestTypeEnum.valueOf(tRequestElm.attributeValue("type").toUpperCase());
		} catch (Exception e) {
		}

		Element	tHostElm	= null;
		try {
			// With no host element, tHostElm stays null, and each attribute read below throws and
			// is swallowed, leaving its field null. The timestamp and acct attributes are not read
			// here, so a re-rendered request gets a fresh timestamp and acct="".
			tHostElm	= tRequestElm.element("host");
		} catch (Exception e) {
		}
		try {
			this.hostProd	= tHostElm.attributeValue("prod");
		} catch (Exception e) {
		}
		try {
			this.hostVer	= tHostElm.attributeValue("ver");
		} catch (Exception e) {
		}
		try {
			this.hostIp	= tHostElm.attributeValue("ip");
		} catch (Exception e) {
		}
		try {
			this.hostId	= tHostElm.attributeValue("id");
		} catch (Exception e) {
		}
		try {
			this.hostLang	= tHostElm.attributeValue("lang");
		} catch (Exception e) {
		}
		try {
			this.hostTimezone	= tHostElm.attributeValue("timezone");
		} catch (Exception e) {
		}

		Element	tSrvElm	= null;
		try {
			tSrvElm	= tRequestElm.element("service");
		} catch (Exception e) {
		}
		try {
			this.srvProd	= tSrvElm.attributeValue("prod");
		} catch (Exception e) {
		}
		try {
			this.srvName	= tSrvElm.attributeValue("name");
		} catch (Exception e) {
		}
		try {
			// prodver is exposed only through getSrvProdVer; toXML writes no such attribute, and
			// no setter assigns it.
			this.srvProdVer	= tSrvElm.attributeValue("prodver");
		} catch (Exception e) {
		}
		try {
			this.srvVer	= tSrvElm.attributeValue("srvver");
		} catch (Exception e) {
		}
		try {
			this.srvIp	= tSrvElm.attributeValue("ip");
		} catch (Exception e) {
		}
		try {
			this.srvId	= tSrvElm.attributeValue("id");
		} catch (Exception e) {
		}

		Element	tPayloadElm	= null;
		try {
			tPayloadElm	= tRequestElm.element("payload");
			// Keeps the payload element's inner markup as one string. This is set even when the
			// payload holds params, so payload and paramList both describe the same element.
			this.payload	= tPayloadElm.asXML().replace("<payload>", "").replace("</payload>", "").replace("<payload/>", "");
		} catch (Exception e) {
		}
		try {
			// If there is no payload element this throws, the catch swallows it, and paramList
			// stays empty.
			@SuppressWarnings("rawtypes")
			List	tParams	= tPayloadElm.elements("param");
			// This replaces the empty list created by this(); a param that has no key or type
			// attribute stores null for it.
			this.paramList	= new ArrayList<>();
			for (@SuppressWarnings("rawtypes")
			Iterator it = tParams.iterator(); it.hasNext();) {
				Element				tElm	= (Element) it.next();
				Map<ParamEnum, String>	tMap	= new HashMap<>();
				tMap.put(ParamEnum.KEY, tElm.attributeValue("key"));
				tMap.put(ParamEnum.TYPE, tElm.attributeValue("type"));

				// Whitespace-only text means the param holds only child elements or nothing, so
				// its raw inner XML is kept. The opening tag is cut at the first '>' and the
				// closing tag is removed, e.g. <param key="a" type="t"><v>1</v></param> gives
				// <v>1</v>, and <param key="a"/> gives an empty string.
				if (tElm.getText().trim().equals("")) {
					// Remove <param> tags
					String	tParamXml	= tElm.asXML();
					tMap.put(ParamEnum.CONTENT, tParamXml.substring(tParamXml.indexOf('>') + 1).replace("</param>", ""));
				} else {
					// getText joins only this element's own text nodes, so with mixed content any
					// child elements are dropped.
					tMap.put(ParamEnum.CONTENT, tElm.getText());
				}
				this.paramList.add(tMap);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Get <request id>.
	 */
	public String getRequestId() {
		return this.requestId;
	}

	/**
	 * Get <host prod>.
	 */
	public String getHostProd() {
		return this.hostProd;
	}

	/**
	 * Get <host ver>.
	 */
	public String getHostVer() {
		return this.hostVer;
	}

	/**
	 * Get <host ip>.
	 */
	public String getHostIp() {
		return this.hostIp;
	}

	/**
	 * Get <host id>.
	 */
	public String getHostId() {
		return this.hostId;
	}

	/**
	 * Get <host lang>.
	 */
	public String getHostLang() {
		return this.hostLang;
	}

	/**
	 * Get <host timezone>.
	 */
	public String getHostTimezone() {
		return this.hostTimezone;
	}

	/**
	 * Get <service prod>.
	 */
	public String getSrvProd() {
		return this.srvProd;
	}

	/**
	 * Get <srv name>.
	 */
	public String getSrvName() {
		return this.srvName;
	}

	/**
	 * Get <server prodver>.
	 */
	public String getSrvProdVer() {
		return this.srvProdVer;
	}

	/**
	 * Get <srv ver>.
	 */
	public String getSrvSrvVer() {
		return this.srvVer;
	}

	/**
	 * Get <srv ip>.
	 */
	public String getSrvIp() {
		return this.srvIp;
	}

	/**
	 * Get <srv id>.
	 */
	public String getSrvId() {
		return this.srvId;
	}

	/**
	 * Get Payload <param> list.
	 */
	public List<Map<ParamEnum, String>> getPayloadParamList() {
		return this.paramList;
	}

	/**
	 * Get Payload <param> type by key.
	 */
	public String getPayloadParamTypeByKey(String pKey) {
		// The first param whose key equals pKey wins. With no match it returns null, and it also
		// returns null if a param with a null key comes first, because the NullPointerException is
		// caught.
		String	paramType	= null;
		try {
			for (Map<ParamEnum, String> tMap : this.paramList) {
				String	tKey	= tMap.get(ParamEnum.KEY);
				if (tKey.equals(pKey)) {
					paramType	= tMap.get(ParamEnum.TYPE);
					break;
				}
			}
		} catch (Exception e) {
		}
		return paramType;
	}

	/**
	 * Get Payload <param> content by key.
	 */
	public String getPayloadParamContentByKey(String pKey) {
		// Runs the same scan as getPayloadParamTypeByKey, but returns the CONTENT stored by the
		// parser or by addPayloadParam.
		String	paramContent	= null;
		try {
			for (Map<ParamEnum, String> tMap : this.paramList) {
				String	tKey	= tMap.get(ParamEnum.KEY);
				if (tKey.equals(pKey)) {
					paramContent	= tMap.get(ParamEnum.CONTENT);
					break;
				}
			}
		} catch (Exception e) {
		}
		return paramContent;
	}

	/**
	 * Get payload.
	 */
	public String getPayload() {
		return this.payload;
	}

	/**
	 * Set request type.
	 */
	public void setRequestType(RequestTypeEnum pRequestType) {
		this.requestType	= pRequestType;
	}

	/**
	 * Set host's product name.
	 */
	public void setHostProd(String pHostProd) {
		this.hostProd	= pHostProd;
	}

	/**
	 * Set host's version.
	 */
	public void setHostVer(String pHostVer) {
		this.hostVer	= pHostVer;
	}

	/**
	 * Set host's ip address.
	 */
	public void setHostIp(String pHostIp) {
		this.hostIp	= pHostIp;
	}

	/**
	 * Set host's id.
	 */
	public void setHostId(String pHostId) {
		this.hostId	= pHostId;
	}

	/**
	 * Set host's language.
	 */
	public void setHostLang(String pHostLang) {
		this.hostLang	= pHostLang;
	}

	/**
	 * Set host's timezone.
	 */
	public void setHostTimezone(String pTimezone) {
		this.hostTimezone	= pTimezone;
	}

	/**
	 * Set timestamp.
	 */
	public void setHostTimeStamp(String pTimestamp) {
		this.hostTimestamp	= pTimestamp;
	}

	/**
	 * Set host's account.
	 */
	public void setHostAcct(String pHostAcct) {
		this.hostAcct	= pHostAcct;
	}

	/**
	 * Set server product name.
	 */
	public void setSrvProd(String pSrvProd) {
		this.srvProd	= pSrvProd;
	}

	/**
	 * Set server name.
	 */
	public void setSrvName(String pSrvName) {
		this.srvName	= pSrvName;
	}

	/**
	 * Set server version.
	 */
	public void setSrvVer(String pSrvVer) {
		this.srvVer	= pSrvVer;
	}

	/**
	 * Set server ip address.
	 */
	public void setSrvIp(String pSrvIp) {
		this.srvIp	= pSrvIp;
	}

	/**
	 * Set server id.
	 */
	public void setSrvId(String pSrvId) {
		this.srvId	= pSrvId;
	}

	/**
	 * Set datakey type.
	 */
	public void setDatakeyType(String pDatakeyType) {
		this.datakeyType	= pDatakeyType;
	}

	/**
	 * Set datakey.
	 */
	public void setDatakey(String pDatakeyStr) {
		this.datakey	= pDatakeyStr;
	}

	/**
	 * Add datakey key.
	 */
	public void addDatakeyKey(String pName, String pContent) {
		// Each call appends a name/content pair; these pairs are rendered only when datakey is
		// blank.
		if (this.datakeyList == null) {
			this.datakeyList	= new ArrayList<>();
		}
		Map<DatakeyEnum, String>	datakeyMap	= new HashMap<>();
		datakeyMap.put(DatakeyEnum.NAME, pName);
		datakeyMap.put(DatakeyEnum.CONTENT, pContent);
		this.datakeyList.add(datakeyMap);
	}

	/**
	 * Set payload.
	 */
	public void setPayload(String pPayloadStr) {
		this.payload	= pPayloadStr;
	}

	/**
	 * Add payload param.
	 */
	public void addPayloadParam(String pKey, String pType, String pContent) {
		if (this.paramList == null) {
			this.paramList	= new ArrayList<>();
		}
		Map<ParamEnum, String>	paramMap	= new HashMap<>();
		paramMap.put(ParamEnum.KEY, pKey);
		paramMap.put(ParamEnum.TYPE, pType);
		paramMap.put(ParamEnum.CONTENT, pContent);
		this.paramList.add(paramMap);
	}

	/**
	 * Combine all information into XML string.
	 */
	public String toXML() throws DataOverflowException {
		StringBuilder	tSB	= new StringBuilder();

		///////////////////
		// Render <host>
		///////////////////
		tSB.append("<host");
		if (this.hostProd != null) {
			tSB.append(" prod=\"").append(escapeXml(this.hostProd)).append("\"");
		}
		if (this.hostVer != null) {
			tSB.append(" ver=\"").append(escapeXml(this.hostVer)).append("\"");
		}
		// ip, timestamp and acct are always present, with ip and acct as empty strings when unset;
		// the other host attributes are omitted when null.
		if (this.hostIp != null) {
			tSB.append(" ip=\"").append(escapeXml(this.hostIp)).append("\"");
		} else {
			tSB.append(" ip=\"\"");
		}
		if (this.hostId != null) {
			tSB.append(" id=\"").append(escapeXml(this.hostId)).append("\"");
		}
		if (this.hostLang != null) {
			tSB.append(" lang=\"").append(escapeXml(this.hostLang)).append("\"");
		}
		if (this.hostTimezone != null) {
			tSB.append(" timezone=\"").append(escapeXml(this.hostTimezone)).append("\"");
		}
		if (this.hostTimestamp != null) {
			tSB.append(" timestamp=\"").append(escapeXml(this.hostTimestamp)).append("\"");
		} else {
			// The default timestamp is the current time in the JVM zone, written as 17 digits from
			// year down to milliseconds.
			SimpleDateFormat	tSDF	= new SimpleDateFormat("yyyyMMddHHmmssSSS");
			tSB.append(" timestamp=\"").append(tSDF.format(new Date())).append("\"");
		}
		if (this.hostAcct != null) {
			tSB.append(" acct=\"").append(escapeXml(this.hostAcct)).append("\"");
		} else {
			tSB.append(" acct=\"\"");
		}
		tSB.append("/>");

		//////////////////////
		// Render <service>
		//////////////////////
		tSB.append("<service");
		// Service attributes are omitted when null, with no empty defaults, and srvProdVer is not
		// rendered at all.
		if (this.srvProd != null) {
			tSB.append(" prod=\"").append(escapeXml(this.srvProd)).append("\"");
		}
		if (this.srvName != null) {
			tSB.append(" name=\"").append(escapeXml(this.srvName)).append("\"");
		}
		if (this.srvVer != null) {
			tSB.append(" srvver=\"").append(escapeXml(this.srvVer)).append("\"");
		}
		if (this.srvIp != null) {
			tSB.append(" ip=\"").append(escapeXml(this.srvIp)).append("\"");
		}
		if (this.srvId != null) {
			tSB.append(" id=\"").append(escapeXml(this.srvId)).append("\"");
		}
		tSB.append("/>");

		///////////////////
		// Render <request>
		///////////////////
		String	tKey	= RequestKey.getKey(tSB.toString());
		// The key covers only the host and service elements, so it must be taken before this
		// insert and before datakey and payload are appended; requestType is lowercased, e.g. SYNC
		// gives type="sync".
		tSB.insert(0, "<request type=\"" + this.requestType.toString().toLowerCase() + "\" key=\"" + tKey + "\">");

		/////////////////////////
		// Render <datakey>
		/////////////////////////
		if (!StringUtil.isEmptyOrSpace(this.datakey)) {
			// A non-blank datakey string is written unescaped, as raw markup, and overrides both
			// datakeyList and datakeyType; when both the string and the list are empty, no datakey
			// element is written.
			tSB.append("<datakey>").append(this.datakey).append("</datakey>");
		} else if (!this.datakeyList.isEmpty()) {
			if (!StringUtil.isEmptyOrSpace(this.datakeyType)) {
				tSB.append("<datakey type=\"").append(escapeXml(this.datakeyType)).append("\">");
			} else {
				tSB.append("<datakey>");
			}
			for (Map<DatakeyEnum, String> tMap : this.datakeyList) {
				// Names are escaped but contents are appended raw, so each content must already be
				// well-formed XML text.
				tSB.append("<key name=\"").append(escapeXml(tMap.get(DatakeyEnum.NAME))).append("\">").append(tMap.get(DatakeyEnum.CONTENT)).append("</key>");
			}
			tSB.append("</datakey>");
		}

		///////////////////////
		// Render <payload>
		///////////////////////
		if (!StringUtil.isEmptyOrSpace(this.payload)) {
			// A non-blank payload string wins over paramList. Unless it already starts with
			// <![CDATA[ and ends with ]]>, the field itself is wrapped, e.g. abc becomes
			// <![CDATA[abc]]>, so later toXML calls see the markers and do not wrap it again.
			if (!this.payload.startsWith("<![CDATA[") || !this.payload.endsWith("]]>")) {
				this.payload	= "<![CDATA[" + this.payload + "]]>";
			}
			tSB.append("<payload>").append(this.payload).append("</payload>");
		} else if (!this.paramList.isEmpty()) {
			tSB.append("<payload>");
			for (Map<ParamEnum, String> tMap : this.paramList) {
				// Param keys and types are escaped, while contents are appended as given.
				tSB.append("<param key=\"").append(escapeXml(tMap.get(ParamEnum.KEY))).append("\"").append(" type=\"").append(escapeXml(tMap.get(ParamEnum.TYPE))).append("\">").append(tMap.get(ParamEnum.CONTENT)).append("</param>");
			}
			tSB.append("</payload>");
		} else {
			tSB.append("<payload/>");
		}

		/////////////////////
		// Wrap up </request>
		/////////////////////
		tSB.append("</request>");

		/////////////////////
		// Size Limit
		/////////////////////
		if (MessageUtil.calcMessageSize(tSB.toString()) >= 30.0) {
			// The limit is checked on the complete string; a value of 30.0 or more by
			// MessageUtil's measure fails the whole render.
			throw new DataOverflowException("Data Overflow");
		}

		return tSB.toString();
	}

	/**
	 * Replaces the five XML special characters with entities and passes null through, which is why
	 * callers check for null before adding an attribute.
	 */
	private static String escapeXml(String pValue) {
		if (pValue == null) {
			return null;
		}
		StringBuilder	tSB	= new StringBuilder(pValue.length());
		for (char tChar : pValue.toCharArray()) {
			switch (tChar) {
				case '&': tSB.append("&amp;"); break;
				case '<': tSB.append("&lt;"); break;
				case '>': tSB.append("&gt;"); break;
				case '"': tSB.append("&quot;"); break;
				case '\'': tSB.append("&apos;"); break;
				default: tSB.append(tChar);
			}
		}
		return tSB.toString();
	}

}
