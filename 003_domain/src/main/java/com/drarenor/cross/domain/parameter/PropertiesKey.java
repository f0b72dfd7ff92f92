package com.drarenor.cross.domain.parameter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数配置法 key值
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PropertiesKey {

	/**
	 * 默认 key值
	 * @return key
	 */
	String value();

	/**
	 * props return string value need be execute base64 encoding
	 * @return boolean
	 */
	boolean isBase64() default false;

}
