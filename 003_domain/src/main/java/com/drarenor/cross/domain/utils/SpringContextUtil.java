package com.drarenor.cross.domain.utils;

import org.springframework.context.ApplicationContext;

/**
 * Holds the Spring application context for code that is not a bean; EspRedisService sets it once
 * at startup.
 */
public class SpringContextUtil {

	/**
	 * Null until the first EspRedisService bean is initialised.
	 */
	public static ApplicationContext context;

}
