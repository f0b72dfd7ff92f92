/*
 * Marks a class with one required string value that stays readable through reflection at run time.
 */
package com.drarenor.cross.domain.parameter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记参数配置法文件
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface PropertiesFile {

	String value();

}
