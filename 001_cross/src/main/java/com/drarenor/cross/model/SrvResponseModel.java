/*
 * Holds a service response, either parsed from XML in the String constructor or built through the
 * no-arg constructor and setters, and then rendered by toXML. Parsing reads code, message, reqid,
 * srvver, srvcode and payload, and an absent element leaves its field null. Rendering writes only
 * srvcode, srvver and payload inside a response element, so code, message and reqid do not survive
 * a parse-then-render round trip.
 */
package com.drarenor.cross.model;

import com.drarenor.cross.exception.DataOverflowException;
import com.drarenor.cross.util.MessageUtil;

import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Service Response Model.
 *
 */
public class SrvResponseModel {

	/** <response> **/
	private String	code;
	private String	message;
	private String	reqid;
	private String	srvVer;
	private String	srvCode;

	/** <payload> **/
	private String	payload;

	/**
	 * Default Constructor.
	 */
	public SrvResponseModel() {

	}

	/**
	 * Constructor.
	 */
	public SrvResponseModel(String pOriginalXml) throws DocumentException {
		SAXReader	xmlReader	= new SAXReader();
		// Do not resolve external entities or DTDs
		try {
			// A feature the parser does not support is skipped silently.
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
		}

		Document	tDocument	= null;
		// Malformed input throws DocumentException out of the constructor; the no-arg constructor
		// leaves every field null.
		tDocument	= xmlReader.read(new StringReader(pOriginalXml));

		Element		tResponseElm	= null;
		try {
			tResponseElm	= tDocument.getRootElement();
		} catch (Exception e) {
		}

		try {
			// For a missing child, element returns null and getText throws; the exception is
			// caught and the field stays null.
			this.code	= tResponseElm.element("code").getText();
		} catch (Exception e) {
		}
		try {
			this.message	= tResponseElm.element("message").getText();
		} catch (Exception e) {
		}
		try {
			this.reqid	= tResponseElm.element("reqid").getText();
		} catch (Exception e) {
		}
		try {
			this.srvVer	= tResponseElm.element("srvver").getText();
		} catch (Exception e) {
		}
		try {
			this.srvCode	= tResponseElm.element("srvcode").getText();
		} catch (Exception e) {
		}

		Element	tPayloadElm	= null;
		try {
			tPayloadElm	= tResponseElm.element("payload");
			// The inner markup of payload is kept as a string after the bare payload tags are
			// removed, so a self-closing <payload/> gives an empty string.
			this.payload	= tPayloadElm.asXML().replace("<payload>", "").replace("</payload>", "").replace("<payload/>", "");
		} catch (Exception e) {
		}
	}

	/**
	 * Get <code>
	 * 
	 * @return Returns the <code>
	 */
	public String getCode() {
		return this.code;
	}

	/**
	 * Get <message>
	 * 
	 * @return Returns the <message>
	 */
	public String getMessage() {
		return this.message;
	}

	/**
	 * Get <reqid>
	 * 
	 * @return Returns the <reqid>
	 */
	public String getReqid() {
		return this.reqid;
	}

	/**
	 * Get <srvver>
	 * 
	 * @return Returns the <srvver>
	 */
	public String getSrvVer() {
		return this.srvVer;
	}

	/**
	 * Get <srvcode>
	 * 
	 * @return Returns the <srvcode>
	 */
	public String getSrvCode() {
		return this.srvCode;
	}

	/**
	 * Get <payload>
	 * 
	 * @return Returns the <payload>
	 */
	public String getPayload() {
		return this.payload;
	}

	/**
	 * Set <srvver>.
	 */
	public void setSrvVer(String pSrvVer) {
		this.srvVer	= pSrvVer;
	}

	/**
	 * Set <srvcode>.
	 */
	public void setSrvCode(String pSrvCode) {
		this.srvCode	= pSrvCode;
	}

	/**
	 * Set <payload>.
	 */
	public void setPayload(String pPayloadContent) {
		this.payload	= pPayloadContent;
	}

	/**
	 * Combine all information into XML string.
	 */
	public String toXML() throws DataOverflowException {
		StringBuilder	tSB	= new StringBuilder();

		tSB.append("<response>");
		// srvcode and srvver are escaped, and each is omitted when null.
		if (this.srvCode != null) {
			tSB.append("<srvcode>").append(escapeXml(this.srvCode)).append("</srvcode>");
		}
		if (this.srvVer != null) {
			tSB.append("<srvver>").append(escapeXml(this.srvVer)).append("</srvver>");
		}
		if (this.payload != null) {
			// The payload is appended unescaped and without wrapping, so it must already be
			// well-formed XML. An empty string gives <payload></payload>, and only null gives
			// <payload/>.
			tSB.append("<payload>").append(this.payload).append("</payload>");
		} else {
			tSB.append("<payload/>");
		}
		tSB.append("</response>");

		/////////////////////
		// Size Limit
		/////////////////////
		if (MessageUtil.calcMessageSize(tSB.toString()) >= 30.0) {
			// Uses the same 30.0 limit as the request models, measured on the whole response
			// string.
			throw new DataOverflowException("Data Overflow");
		}

		return tSB.toString();
	}

	/**
	 * Replaces the five XML special characters with entities; null is passed through unchanged.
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
