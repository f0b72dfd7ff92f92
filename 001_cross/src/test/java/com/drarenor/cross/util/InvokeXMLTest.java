/*
 * Round-trip tests for the service and ETL message XML: each message is built by a model or a
 * static builder, parsed back with the shared parse helper, and its fields compared. assertKey
 * ties every built request to RequestKey by checking the key attribute on the root. A further test
 * shows the parsing constructors reject malformed XML, and a last one shows the builders reject
 * payloads over the size limit.
 */
package com.drarenor.cross.util;

import static com.drarenor.cross.util.RegisterXMLUtilTest.parse;
import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.drarenor.cross.enums.RequestTypeEnum;
import com.drarenor.cross.exception.DataOverflowException;
import com.drarenor.cross.model.EtlRequestModel;
import com.drarenor.cross.model.EtlResponseModel;
import com.drarenor.cross.model.SrvRequestModel;
import com.drarenor.cross.model.SrvResponseModel;

import java.util.List;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.junit.jupiter.api.Test;

class InvokeXMLTest {

	/** The request key must be the digest of the text before the first element after host/service. */
	private static void assertKey(String pXml, String pEndTag) throws Exception {
		// The signed text runs from the first "<host" up to, but not including, the first pEndTag.
		// For a service request the end tag is "<payload", so the host and service elements are
		// covered.
		String tSigned = pXml.substring(pXml.indexOf("<host"), pXml.indexOf(pEndTag));
		assertEquals(RequestKey.getKey(tSigned), parse(pXml).attributeValue("key"));
	}

	@Test
	void serviceRequestAndResponseRoundTrip() throws Exception {
		SrvRequestModel tReq = new SrvRequestModel();
		tReq.setHostProd("mrpws");
		tReq.setHostVer("3.2.0");
		tReq.setHostIp("192.168.1.100");
		// The ampersand checks that attribute values are escaped on output and come back
		// unescaped.
		tReq.setHostId("A&B");
		tReq.setHostLang("zh_TW");
		tReq.setHostTimezone("+8");
		tReq.setSrvProd("mrp");
		tReq.setSrvName("com.drarenor.ws.mrp.TBCIO10");
		tReq.setSrvVer("1.0");
		tReq.setSrvIp("192.168.0.21");
		tReq.setSrvId("003");
		tReq.addPayloadParam("PlanNo", "string", "P001");
		// An "xml"-typed param holds markup; the round trip returns it as the same text.
		tReq.addPayloadParam("rows", "xml", "<row id=\"1\"/>");
		String tXml = tReq.toXML();
		// No type was set, so the built request carries "sync".
		assertEquals("sync", parse(tXml).attributeValue("type"));
		assertKey(tXml, "<payload");

		// Parsing back goes through the constructor that takes the XML text.
		SrvRequestModel tIn = new SrvRequestModel(tXml);
		assertAll(() -> assertEquals("mrpws", tIn.getHostProd()),
				() -> assertEquals("3.2.0", tIn.getHostVer()),
				() -> assertEquals("192.168.1.100", tIn.getHostIp()),
				() -> assertEquals("A&B", tIn.getHostId()),
				() -> assertEquals("zh_TW", tIn.getHostLang()),
				() -> assertEquals("+8", tIn.getHostTimezone()),
				() -> assertEquals("mrp", tIn.getSrvProd()),
				() -> assertEquals("com.drarenor.ws.mrp.TBCIO10", tIn.getSrvName()),
				() -> assertEquals("1.0", tIn.getSrvSrvVer()),
				() -> assertEquals("192.168.0.21", tIn.getSrvIp()),
				() -> assertEquals("003", tIn.getSrvId()),
				() -> assertEquals("string", tIn.getPayloadParamTypeByKey("PlanNo")),
				() -> assertEquals("P001", tIn.getPayloadParamContentByKey("PlanNo")),
				() -> assertEquals("<row id=\"1\"/>", tIn.getPayloadParamContentByKey("rows")));

		// a parsed request is written out again with its type, and an empty payload where it had none
		Element tRewritten = parse(new SrvRequestModel("<request type='async'><host prod='p'/>"
				+ "<service name='s'/></request>").toXML());
		// The three values are joined so one comparison checks them all.
		assertEquals("async p s", String.join(" ", tRewritten.attributeValue("type"),
				tRewritten.element("host").attributeValue("prod"),
				tRewritten.element("service").attributeValue("name")));
		assertEquals("<payload/>", tRewritten.element("payload").asXML());

		// the static builder: datakey kept, free payload wrapped in CDATA
		tXml = InvokeServiceXMLUtil.createRequestXML("invoke", "mrpws", "3.2.0",
				"192.168.1.100", null, null, null, "20240101", "usr01", "mrp",
				"TBCIO10", "1.0", null, null, "pk", "<key name='a'>1</key>",
				"<a>1</a>");
		// The builder writes a datakey element after service, so the signed text ends there
		// instead of at "<payload".
		assertKey(tXml, "<datakey");
		SrvRequestModel tUtilIn = new SrvRequestModel(tXml);
		// The free payload comes back still wrapped in CDATA, not as the bare "<a>1</a>".
		assertEquals("TBCIO10 1.0 <![CDATA[<a>1</a>]]>", String.join(" ",
				tUtilIn.getSrvName(), tUtilIn.getSrvSrvVer(), tUtilIn.getPayload()));
		// The datakey type attribute comes from the "pk" argument, and its key element from the
		// given fragment.
		Element tDatakey = parse(tXml).element("datakey");
		assertEquals("pk 1", tDatakey.attributeValue("type") + " "
				+ tDatakey.element("key").getText());

		SrvResponseModel tResp = new SrvResponseModel();
		tResp.setSrvVer("1.0");
		tResp.setSrvCode("000");
		// The model is given a payload already wrapped in CDATA, while createResponseXML below
		// gets the bare "<ok/>"; both must parse to the same wrapped payload.
		tResp.setPayload("<![CDATA[<ok/>]]>");
		// Each of the two responses is parsed and compared in turn.
		for (String tRespXml : List.of(tResp.toXML(),
				InvokeServiceXMLUtil.createResponseXML("1.0", "000", "<ok/>"))) {
			SrvResponseModel tRespIn = new SrvResponseModel(tRespXml);
			assertEquals("1.0 000 <![CDATA[<ok/>]]>", String.join(" ",
					tRespIn.getSrvVer(), tRespIn.getSrvCode(), tRespIn.getPayload()));
		}
	}

	@Test
	void etlRequestAndResponseRoundTrip() throws Exception {
		EtlRequestModel tReq = new EtlRequestModel();
		tReq.setHostProd("mrpws");
		tReq.setHostIp("192.168.1.100");
		tReq.setHostTimeStamp("20240101");
		tReq.setEtlJobName("job1");
		tReq.setEtlJobVer("2");
		tReq.addPayloadParam("PlanNo1", "String", "Value1");
		String tXml = tReq.toXML();
		Element tRoot = parse(tXml);
		// An ETL request built without a type carries "async", unlike the service request.
		assertEquals("async", tRoot.attributeValue("type"));
		// In ETL requests the signed text ends where the etljob element begins.
		assertKey(tXml, "<etljob");
		assertEquals("mrpws 20240101 job1 2", String.join(" ",
				tRoot.element("host").attributeValue("prod"),
				tRoot.element("host").attributeValue("timestamp"),
				tRoot.element("etljob").attributeValue("name"),
				tRoot.element("etljob").attributeValue("ver")));
		// Only the first param of the payload is checked.
		Element tParam = tRoot.element("payload").element("param");
		assertEquals("PlanNo1 String Value1", tParam.attributeValue("key") + " "
				+ tParam.attributeValue("type") + " " + tParam.getText());

		// The static ETL builder takes the payload as ready-made param markup and puts it inside
		// payload.
		tXml = InvokeEtlXMLUtil.createRequestXML("extract", "mrpws", "3.2.0",
				"192.168.1.100", "20240101", "usr01", "job1",
				"<param key='PlanNo1' type='String'>Value1</param>");
		tRoot = parse(tXml);
		assertKey(tXml, "<etljob");
		assertEquals("extract usr01 job1 Value1", String.join(" ",
				tRoot.attributeValue("type"),
				tRoot.element("host").attributeValue("acct"),
				tRoot.element("etljob").attributeValue("name"),
				tRoot.element("payload").element("param").getText()));

		// getPayload returns the payload's inner markup, here "<rows/>", not the payload element
		// itself.
		EtlResponseModel tResp = new EtlResponseModel("<response><code>0</code>"
				+ "<message>done</message><reqid>r1</reqid><payload><rows/></payload></response>");
		assertEquals("0 done r1 <rows/>", String.join(" ", tResp.getCode(),
				tResp.getMessage(), tResp.getReqid(), tResp.getPayload()));
	}

	@Test
	void malformedXmlIsRejected() {
		// Each parsing constructor lets DocumentException through for text that is not well-formed
		// XML.
		assertThrows(DocumentException.class, () -> new SrvRequestModel("<request><host></request>"));
		assertThrows(DocumentException.class, () -> new SrvResponseModel("<response>"));
		assertThrows(DocumentException.class, () -> new EtlResponseModel("not xml"));
	}

	@Test
	void messagesOverTheSizeLimitAreRejected() throws Exception {
		// calcMessageSize gives kilobytes and the checks compare it with 30
		String tBig = "x".repeat(30 * 1024);
		SrvRequestModel tSrvReq = new SrvRequestModel();
		// Dropping the first 2048 characters leaves 28672 bytes, that is 28 KB.
		tSrvReq.setPayload(tBig.substring(2048));
		tSrvReq.toXML(); // just under the limit still passes
		// The full 30 KB payload is over the limit.
		tSrvReq.setPayload(tBig);
		// The model, the service builder and the ETL builder must each throw DataOverflowException
		// for the same payload.
		assertAll(
				() -> assertThrows(DataOverflowException.class, tSrvReq::toXML),
				() -> assertThrows(DataOverflowException.class,
						() -> InvokeServiceXMLUtil.createRequestXML("invoke", "p", "v",
								"ip", "t", "u", "sp", "sn", tBig)),
				() -> assertThrows(DataOverflowException.class,
						() -> InvokeEtlXMLUtil.createRequestXML("extract", "p", "v",
								"ip", "t", "u", "job", tBig)));
	}
}
