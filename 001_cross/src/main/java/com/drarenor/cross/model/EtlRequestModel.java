/*
 * Builds an outbound request as an XML string from host and job attributes set through setters,
 * plus a list of payload params. toXML renders the host element first and derives a key from that
 * text alone through RequestKey. It then wraps everything in a request element typed by
 * requestType, which is ASYNC unless set, and appends etljob and payload. The finished string is
 * rejected with DataOverflowException when MessageUtil rates it at 30.0 or more.
 */
package com.drarenor.cross.model;

import com.drarenor.cross.enums.ParamEnum;
import com.drarenor.cross.enums.RequestTypeEnum;
import com.drarenor.cross.exception.DataOverflowException;
import com.drarenor.cross.util.MessageUtil;
import com.drarenor.cross.util.RequestKey;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ETL Request Model.
 *
 */
public class EtlRequestModel {

	/** For <requrest /> **/
	private RequestTypeEnum			requestType	= RequestTypeEnum.ASYNC;

	/** For <host /> **/
	private String					hostProd;
	private String					hostVer;
	private String					hostIp;
	private String					hostId;
	private String					hostLang;
	private String					hostTimestamp;
	private String					hostAcct;

	/** For <etljob /> **/
	private String					etlJobName;
	private String					etlJobVer;

	/** For <payload /> **/
	private List<Map<ParamEnum, String>>	paramList	= new ArrayList<>();

	/**
	 * Set request type.
	 */
	public void setRequestType(RequestTypeEnum pRequestType) {
		this.requestType = pRequestType;
	}

	/**
	 * Set host's product name.
	 */
	public void setHostProd(String pHostProd) {
		this.hostProd = pHostProd;
	}

	/**
	 * Set host's version.
	 */
	public void setHostVer(String pHostVer) {
		this.hostVer = pHostVer;
	}

	/**
	 * Set host's ip address.
	 */
	public void setHostIp(String pHostIp) {
		this.hostIp = pHostIp;
	}

	/**
	 * Set host's id.
	 */
	public void setHostId(String pHostId) {
		this.hostId = pHostId;
	}

	/**
	 * Set host's language.
	 */
	public void setHostLang(String pHostLang) {
		this.hostLang = pHostLang;
	}

	/**
	 * Set timestamp.
	 */
	public void setHostTimeStamp(String pTimestamp) {
		this.hostTimestamp = pTimestamp;
	}

	/**
	 * Set host's account.
	 */
	public void setHostAcct(String pHostAcct) {
		this.hostAcct = pHostAcct;
	}

	/**
	 * Set ETL job name.
	 */
	public void setEtlJobName(String pEtlJobName) {
		this.etlJobName = pEtlJobName;
	}

	/**
	 * Set ETL version.
	 */
	public void setEtlJobVer(String pEtlJobVer) {
		this.etlJobVer = pEtlJobVer;
	}

	/**
	 * Add payload param.
	 */
	public void addPayloadParam(String pKey, String pType, String pContent) {
		if (this.paramList == null) {
			this.paramList = new ArrayList<>();
		}
		// Each call appends a new map, so adding the same key twice renders two param elements, in
		// call order.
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
		// ip and acct are always written, as empty strings when unset, while the other host
		// attributes are left out when null.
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
		if (this.hostTimestamp != null) {
			tSB.append(" timestamp=\"").append(escapeXml(this.hostTimestamp)).append("\"");
		} else {
			// With no timestamp set, the current time in the JVM default zone is rendered as 17
			// digits from year down to milliseconds, so two toXML calls on the same model can
			// produce different host text.
			SimpleDateFormat	tSDF	= new SimpleDateFormat("yyyyMMddHHmmssSSS");
			tSB.append(" timestamp=\"").append(tSDF.format(new Date())).append("\"");
		}
		if (this.hostAcct != null) {
			tSB.append(" acct=\"").append(escapeXml(this.hostAcct)).append("\"");
		} else {
			tSB.append(" acct=\"\"");
		}
		tSB.append("/>");

		///////////////////
		// Render <request>
		///////////////////
		String	tKey	= RequestKey.getKey(tSB.toString());
		// The key comes from the finished host element only, so it must be computed before this
		// insert and before etljob and payload are appended. requestType must be non-null here
		// because toString is called on it, and its name is lowercased, e.g. ASYNC gives
		// type="async".
		tSB.insert(0, "<request type=\"" + this.requestType.toString().toLowerCase() + "\" key=\"" + tKey + "\">");

		//////////////////////
		// Render <etljob>
		//////////////////////
		tSB.append("<etljob");
		if (this.etlJobName != null) {
			tSB.append(" name=\"").append(escapeXml(this.etlJobName)).append("\"");
		}
		if (this.etlJobVer != null) {
			tSB.append(" ver=\"").append(escapeXml(this.etlJobVer)).append("\"");
		}
		tSB.append("/>");

		///////////////////////
		// Render <payload>
		///////////////////////
		if (!this.paramList.isEmpty()) {
			// Keys and types are escaped but CONTENT is appended as given, so it may carry nested
			// markup and must already be well-formed XML; an empty list renders <payload/>
			// instead.
			tSB.append("<payload>");
			for (Map<ParamEnum, String> tMap : this.paramList) {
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
			// The limit is checked on the whole rendered string, request wrapper included, and no
			// partial result is returned.
			throw new DataOverflowException("Data Overflow");
		}

		return tSB.toString();
	}

	/**
	 * Returns null for null input, so callers must skip absent attributes themselves. All five XML
	 * special characters are replaced, e.g. a"b becomes a&quot;b.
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
