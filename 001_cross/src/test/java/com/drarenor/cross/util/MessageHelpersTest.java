package com.drarenor.cross.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.drarenor.cross.exception.IllegalDataException;

import org.junit.jupiter.api.Test;

class MessageHelpersTest {

	@Test
	void encodeSizeAndKey() throws Exception {
		// "中文" is six UTF-8 bytes, which Base64 turns into eight characters.
		assertEquals("5Lit5paH", CodeUtil.encodeMessage("中文"));
		String tMsg = "<a>中文 & data</a>";
		assertEquals(tMsg, CodeUtil.decodeMessage(CodeUtil.encodeMessage(tMsg)));

		// size in KB of the UTF-8 bytes; blank counts as 0
		assertEquals(3.0, MessageUtil.calcMessageSize("中".repeat(1024)));
		assertEquals(0.0, MessageUtil.calcMessageSize(" \t"));
		assertEquals(0.0, MessageUtil.calcMessageSize(null));

		// MD5 of the text followed by the agreed suffix "28682266"
		assertEquals("930b9b949dc2d9698db13719c4904d80", RequestKey.getKey("abc"));
	}

	@Test
	void cdataWrappedMessageCannotBeEncoded() {
		assertThrows(IllegalDataException.class,
				() -> CodeUtil.encodeMessage("<![CDATA[x]]>"));
	}
}
