/*
 * Fills a parameter class's static fields by reflection. It reads the file named by the class's
 * @PropertiesFile through that class's loader as UTF-8, then sets each static @PropertiesKey field
 * whose key is present, converting the value to the field's type.
 */
package com.drarenor.cross.domain.parameter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Fills the static fields of a parameter class, marked by @PropertiesKey, from the classpath
 * properties file its @PropertiesFile names; a key that is missing leaves its field as it was.
 */
final class ParameterLoader {

	private ParameterLoader() {
	}

	static void load(Class<?> parameterClass) {
		// The class must carry @PropertiesFile; otherwise getAnnotation returns null and this line
		// throws NullPointerException.
		String tFile = parameterClass.getAnnotation(PropertiesFile.class).value();
		Properties tProps = new Properties();
		try (InputStream tIn = parameterClass.getClassLoader().getResourceAsStream(tFile)) {
			if (tIn == null) {
				throw new IllegalStateException("properties file not found: " + tFile);
			}
			// Reading as UTF-8 keeps non-Latin values intact; Properties.load on a raw stream
			// would use ISO-8859-1.
			tProps.load(new InputStreamReader(tIn, StandardCharsets.UTF_8));
			for (Field tField : parameterClass.getDeclaredFields()) {
				PropertiesKey tKey = tField.getAnnotation(PropertiesKey.class);
				String tValue = tKey == null ? null : tProps.getProperty(tKey.value());
				// Non-static fields are skipped. There is no setAccessible call, so a non-public
				// field ends in IllegalAccessException, wrapped as IllegalStateException.
				if (tValue != null && Modifier.isStatic(tField.getModifiers())) {
					// The value is trimmed first, so "esp.redis.port= 6379 " sets 6379.
					tField.set(null, convert(tValue.trim(), tField.getType()));
				}
			}
		} catch (IOException | IllegalAccessException e) {
			throw new IllegalStateException("cannot load " + tFile, e);
		}
	}

	/**
	 * Handles the four number and boolean types, wrapper or primitive; any other type gets the
	 * String, which Field.set rejects unless the field accepts a String.
	 */
	private static Object convert(String value, Class<?> type) {
		if (type == Integer.class || type == int.class) {
			return Integer.valueOf(value);
		}
		if (type == Long.class || type == long.class) {
			return Long.valueOf(value);
		}
		if (type == Boolean.class || type == boolean.class) {
			return Boolean.valueOf(value);
		}
		if (type == Double.class || type == double.class) {
			return Double.valueOf(value);
		}
		return value;
	}
}
