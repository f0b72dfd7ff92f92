package com.drarenor.cross.util;

import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XMLUtil {
    // ~ Methods
    // ====================================================
    /**
     * Creates the host element XML.
     * 
     * @param pProd
     *            the prod
     * @param pVer
     *            the ver
     * @param pIP
     *            the ip
     * @param pID
     *            the id
     * @param pLang
     *            the lang
     * @param pTimezone
     *            the timezone
     * @param pTimestamp
     *            the timestamp
     * @param pAcct
     *            the acct
     * @return the string
     */
    protected static String createHostElementXML(String pProd, String pVer,
            String pIP, String pID, String pLang, String pTimezone,
            String pTimestamp, String pAcct) {
        StringBuilder tTemp = new StringBuilder();
        // prod, ver and ip are always written, even when null; the remaining attributes are
        // omitted when null. Attribute order follows the append order.
        tTemp.append(createAttribute("prod", pProd));
        tTemp.append(createAttribute("ver", pVer));
        tTemp.append(createAttribute("ip", pIP));

        if (pID != null) {
            tTemp.append(createAttribute("id", pID));
        }

        if (pLang != null) {
            tTemp.append(createAttribute("lang", pLang));
        }

        if (pTimezone != null) {
            tTemp.append(createAttribute("timezone", pTimezone));
        }

        if (pTimestamp != null) {
            tTemp.append(createAttribute("timestamp", pTimestamp));
        }

        if (pAcct != null) {
            tTemp.append(createAttribute("acct", pAcct));
        }

        return new StringBuilder("<host").append(tTemp.toString())
                .append(" />").toString();
    }

    /**
     * Creates the service element XML.
     * 
     * @param pProd
     *            the prod
     * @param pSrvName
     *            the srv name
     * @param pSrvVer
     *            the srv ver
     * @param pIP
     *            the ip
     * @param pID
     *            the id
     * @return the string
     */
    protected static String createServiceElementXML(String pProd,
            String pSrvName, String pSrvVer, String pIP, String pID) {
        StringBuilder tTemp = new StringBuilder();
        // prod and name are always written; srvver, ip and id appear only when non-null.
        tTemp.append(createAttribute("prod", pProd));
        tTemp.append(createAttribute("name", pSrvName));

        if (pSrvVer != null) {
            tTemp.append(createAttribute("srvver", pSrvVer));
        }

        if (pIP != null) {
            tTemp.append(createAttribute("ip", pIP));
        }

        if (pID != null) {
            tTemp.append(createAttribute("id", pID));
        }

        return new StringBuilder("<service").append(tTemp.toString())
                .append(" />").toString();
    }

    /* <param/> */
    /**
     * Creates the param element XML.
     * 
     * @param pKey
     *            the key
     * @param pType
     *            the type
     * @param pValue
     *            the value
     * @return the string
     */
    public static String createParamElementXML(String pKey, String pType,
            String pValue) {
        // Key, type and value are all escaped; a null value yields the text "null" as element
        // content.
        return new StringBuilder("<param key='").append(escapeXml(pKey))
                .append("' type='").append(escapeXml(pType)).append("'>")
                .append(escapeXml(pValue)).append("</param>").toString();
    }

    /**
     * Creates the attribute.
     * 
     * @param pName
     *            the name
     * @param pValue
     *            the value
     * @return the string
     */
    protected static String createAttribute(String pName, String pValue) {
        // Produces a leading space, e.g. name "ver" and value "1.0" give " ver='1.0'", so results
        // can be concatenated directly after a tag name.
        return new StringBuilder(" ").append(pName).append("='")
                .append(escapeXml(pValue)).append("'").toString();
    }

    /**
     * Returns null for null input, so callers that append the result write the literal "null" into
     * the XML. Both quote kinds are escaped, so values are safe inside the single-quoted
     * attributes built here.
     */
    private static String escapeXml(String pValue) {
        if (pValue == null) {
            return null;
        }
        StringBuilder tSb = new StringBuilder(pValue.length());
        for (int i = 0; i < pValue.length(); i++) {
            char c = pValue.charAt(i);
            switch (c) {
            case '&': tSb.append("&amp;"); break;
            case '<': tSb.append("&lt;"); break;
            case '>': tSb.append("&gt;"); break;
            case '\'': tSb.append("&apos;"); break;
            case '"': tSb.append("&quot;"); break;
            default: tSb.append(c);
            }
        }
        return tSb.toString();
    }

    /**
     * To get text description.
     * 
     * @param pOriginalXML
     *            String
     * @param pTagPath
     *            String
     * @param pAttrName
     *            String
     * @return String
     * @throws DocumentException
     *             DocumentException
     */
    protected static String getText(String pOriginalXML, String pTagPath,
            String pAttrName) throws DocumentException {
        String tReturn = null;
        SAXReader xmlReader = new SAXReader();
        // Keep external entities and DTDs from being resolved
        try {
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // parser does not support these features
        }
        // Parses only in-memory text; the reader features set just above keep external entities
        // and DTDs from being fetched. If the platform parser rejects them, parsing goes on with
        // its defaults.
        Document tDoc = xmlReader.read(new StringReader(pOriginalXML));
        Element tRoot = tDoc.getRootElement();
        // The path is evaluated relative to the root element, so it should not repeat the root's
        // name unless written as an absolute path.
        Node tTagNode = tRoot.selectSingleNode(pTagPath);

        if (pAttrName != null) {
            // The cast assumes the path selects an element; a path matching no node gives null
            // here and a NullPointerException, and a path ending at a text or attribute node gives
            // a ClassCastException. A missing attribute returns null.
            tReturn = ((Element) tTagNode).attributeValue(pAttrName);
        } else {
            // With no attribute name, the node's own text is returned; a path matching nothing
            // also fails here with a NullPointerException.
            tReturn = tTagNode.getText();
        }

        return tReturn;
    }
}
