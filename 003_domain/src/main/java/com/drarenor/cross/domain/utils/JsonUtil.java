package com.drarenor.cross.domain.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON conversion through one shared Jackson ObjectMapper; properties the target class does not
 * know are ignored when reading.
 */
public class JsonUtil {

	/**
	 * Configured once here and never changed afterwards, since every caller shares this instance.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * 對象轉 JSON 字串
	 *
	 * @param pObject the object
	 * @return JSON text
	 * @throws JsonProcessingException when the object cannot be written
	 */
	public static String toJson(Object pObject) throws JsonProcessingException {
		return MAPPER.writeValueAsString(pObject);
	}

	/**
	 * JSON 字串轉對象
	 *
	 * @param pJson the JSON text
	 * @param pClass the target class
	 * @return the object
	 * @throws JsonProcessingException when the text is not JSON of that shape
	 */
	public static <T> T toJavaObj(String pJson, Class<T> pClass) throws JsonProcessingException {
		// Unknown properties are skipped, but malformed text or a type mismatch still throws.
		return MAPPER.readValue(pJson, pClass);
	}
}
