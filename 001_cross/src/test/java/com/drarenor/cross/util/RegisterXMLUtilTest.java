/*
 * Tests for RegisterXMLUtil, which builds the product and service register, update and unregister
 * XML. The built XML is read back through parse and params, which are package-visible so
 * InvokeXMLTest reuses parse. One test checks attributes and the order of payload params. The
 * other checks that malformed service entries raise IllegalDataFormatException with the entry
 * quoted in the message.
 */
package com.drarenor.cross.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.cross.exception.IllegalDataFormatException;

import java.util.List;
import java.util.stream.Collectors;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class RegisterXMLUtilTest {

	/** Parses the XML and returns the request element. */
	static Element parse(String pXml) throws Exception {
		// Returns the root element of the parsed text.
		return DocumentHelper.parseText(pXml).getRootElement();
	}

	/** The payload params as "key=text" in document order. */
	static List<String> params(Element pRequest) {
		// Needs a payload element; each param becomes "key=text", in document order.
		return pRequest.element("payload").elements("param").stream()
				.map(e -> e.attributeValue("key") + "=" + e.getText())
				.collect(Collectors.toList());
	}

	@Test
	void productAndServiceRegistrationXml() throws Exception {
		// The wsdl value holds "?" and "&", which must survive escaping as a param text.
		Element tReg = parse(RegisterXMLUtil.createProdRegXML("mrp", "3.2",
				"10.0.0.1", "003", "+8", "http://h/ws?wsdl&v=1", 10, 2, 5));
		Element tHost = tReg.element("host");
		assertEquals("reg", tReg.attributeValue("action"));
		assertEquals("mrp 3.2 10.0.0.1 003 +8", String.join(" ",
				tHost.attributeValue("prod"), tHost.attributeValue("ver"),
				tHost.attributeValue("ip"), tHost.attributeValue("id"),
				tHost.attributeValue("timezone")));
		assertEquals(List.of("wsdl=http://h/ws?wsdl&v=1", "retrytimes=10",
				"retryinterval=2", "concurrence=5"), params(tReg));

		// Null arguments produce no param, so only concurrence, ver and id appear, in that order.
		Element tUpd = parse(RegisterXMLUtil.createProdUpdateXML("mrp", "3.2",
				"10.0.0.1", "003", null, null, null, null, 8, "3.3", "004"));
		assertEquals("update", tUpd.attributeValue("action"));
		assertEquals(List.of("concurrence=8", "ver=3.3", "id=004"), params(tUpd));

		Element tUnreg = parse(RegisterXMLUtil.createProdUnregXML("mrp", "3.2",
				"10.0.0.1", "003"));
		assertEquals("unreg", tUnreg.attributeValue("action"));
		assertEquals("mrp", tUnreg.element("host").attributeValue("prod"));
		assertTrue(params(tUnreg).isEmpty());

		// "S1;1.0;5" gives a srvname with the version and a srvconc with the concurrence. " S2 ;;"
		// is trimmed to S2, and its empty version and concurrence add nothing.
		assertEquals(List.of("srvname=S1;1.0", "srvconc=S1;5", "srvname=S2"),
				params(parse(RegisterXMLUtil.createSrvRegXML("mrp", "3.2",
						"10.0.0.1", "003", List.of("S1;1.0;5", " S2 ;;")))));
		// Entries are name;newName;version;concurrence. "S1;;2.0;" gives "S1,S1;2.0", so an empty
		// new name repeats the old one. In "S1;S9;2.0;3" the srvconc is keyed by the new name S9.
		assertEquals(List.of("srvname=S1,S9", "srvname=S1,S1;2.0",
				"srvname=S1,S9;2.0", "srvconc=S9;3"),
				params(parse(RegisterXMLUtil.createSrvUpdateXML("mrp", "3.2",
						"10.0.0.1", "003",
						List.of("S1;S9;;", "S1;;2.0;", "S1;S9;2.0;3")))));
		// The second field picks the action: DelSrv gives a srvname param, delconc a srvconc
		// param.
		assertEquals(List.of("srvname=S1", "srvconc=S2"),
				params(parse(RegisterXMLUtil.createSrvUnregXML("mrp", "3.2",
						"10.0.0.1", "003", List.of("S1;DelSrv", "S2;delconc")))));
	}

	@Test
	void malformedServiceEntriesAreRejected() {
		// A register entry needs three fields, an update entry four and an unregister entry two. A
		// blank name or action is rejected even when the count is right.
		assertFormatError("Service register format error (S1;1.0)",
				() -> RegisterXMLUtil.createSrvRegXML("p", "v", "ip", "id", List.of("S1;1.0")));
		assertFormatError("Not input service name ( ;1.0;5)",
				() -> RegisterXMLUtil.createSrvRegXML("p", "v", "ip", "id", List.of(" ;1.0;5")));
		assertFormatError("Service update format error (S1;S9;2.0)",
				() -> RegisterXMLUtil.createSrvUpdateXML("p", "v", "ip", "id", List.of("S1;S9;2.0")));
		assertFormatError("Not input service name (;S9;;)",
				() -> RegisterXMLUtil.createSrvUpdateXML("p", "v", "ip", "id", List.of(";S9;;")));
		assertFormatError("Service unregister format error (S1)",
				() -> RegisterXMLUtil.createSrvUnregXML("p", "v", "ip", "id", List.of("S1")));
		assertFormatError("Not input service unreg action (S1; )",
				() -> RegisterXMLUtil.createSrvUnregXML("p", "v", "ip", "id", List.of("S1; ")));
	}

	private static void assertFormatError(String pMessage, Executable pCall) {
		// Both the exception type and its exact message are checked.
		assertEquals(pMessage, assertThrows(IllegalDataFormatException.class, pCall).getMessage());
	}
}
