/*
 * Converts bytes to Base64 text of their gzip form, and converts such text back into a UTF-8
 * string.
 */
package com.drarenor.cross.domain.utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.codec.binary.Base64;

public class GZipUtil {

	/**
	 * base64(gzip)
	 *
	 * @param data bytes
	 * @return base64 string
	 * @throws IOException IOException
	 */
	public static String compress(final byte[] data) throws IOException {
		// Null or empty input is rejected with IllegalArgumentException rather than producing a
		// gzip stream of zero bytes.
		if (data == null || data.length == 0) {
			throw new IllegalArgumentException("data is null or empty");
		}
		byte[] newData;
		try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			try (GZIPOutputStream gzip = new GZIPOutputStream(baos)) {
				gzip.write(data);
				// finish writes the gzip trailer into baos, so the bytes copied below form a
				// complete stream even though gzip is not closed yet.
				gzip.finish();
				gzip.flush();
				newData = baos.toByteArray();
			}
		}
		return Base64.encodeBase64String(newData);
	}

	/**
	 * decompress base64(gzip) data to a UTF-8 string
	 *
	 * @param pCompressData compress data
	 * @return decompressed string
	 * @throws IOException IOException
	 */
	public static String decompress(final String pCompressData) throws IOException {
		StringBuilder sb = new StringBuilder();
		try (ByteArrayInputStream tByteArrayInputStream = new ByteArrayInputStream(
				Base64.decodeBase64(pCompressData))) {
			try (GZIPInputStream tGzipInputStream = new GZIPInputStream(tByteArrayInputStream)) {
				BufferedReader br = new BufferedReader(new InputStreamReader(tGzipInputStream, "UTF-8"));
				String line;
				// readLine drops each line terminator and a newline is appended after every line,
				// so CRLF becomes LF and non-empty output always ends in a newline. For example, a
				// CRLF b decompresses to a LF b LF.
				while ((line = br.readLine()) != null) {
					sb.append(line);
					sb.append("\n");
				}
			}
		}
		return sb.toString();
	}

}
