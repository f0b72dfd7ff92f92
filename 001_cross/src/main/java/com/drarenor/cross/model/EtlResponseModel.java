/*
 * Parses a response XML string once, in the constructor, into code, message, reqid and payload,
 * which are exposed through getters. Malformed XML makes the constructor throw DocumentException.
 * An absent element only leaves its field null, because each lookup's NullPointerException is
 * swallowed.
 */
package com.drarenor.cross.model;

import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * ETL Response Model.
 *
 */
public class EtlResponseModel {

	/** <response> **/
	private String			code;
	private String			message;
	private String			reqid;

	/** <payload> **/
	private String			payload;

	/**
	 * Constructor.
	 */
	public EtlResponseModel(String pOriginalXml) throws DocumentException {
		SAXReader	xmlReader	= new SAXReader();
		// Do not resolve external entities or DTDs
		try {
			// A feature the parser does not support is skipped silently, and parsing proceeds with
			// the parser's default for it.
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
		}

		Document	tDocument	= null;
		tDocument	= xmlReader.read(new StringReader(pOriginalXml));

		Element		tResponseElm	= null;
		try {
			tResponseElm	= tDocument.getRootElement();
		} catch (Exception e) {
		}

		try {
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

		Element	tPayloadElm	= null;
		try {
			tPayloadElm	= tResponseElm.element("payload");
			// asXML serializes the whole element; removing the bare open, close and empty payload
			// tags leaves the inner markup as a string, e.g. <payload><a>1</a></payload> gives
			// <a>1</a>.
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
	 * Get <payload>
	 * 
	 * @return Returns the <payload>
	 */
	public String getPayload() {
		return this.payload;
	}

}
