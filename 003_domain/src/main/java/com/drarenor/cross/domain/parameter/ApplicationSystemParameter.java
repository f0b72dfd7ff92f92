/*
 * Holds settings as public static fields, each tied to a key in application.properties, which
 * load() fills through ParameterLoader. A key missing from the file leaves its field as
 * initialised: null, or the default given here. Because the fields are global, call load() before
 * any code reads them.
 */
package com.drarenor.cross.domain.parameter;

/**
 * 系統參數, filled by load() from the service's settings file.
 */
@PropertiesFile("application.properties")
public class ApplicationSystemParameter {

	@PropertiesKey("esp.sdk.esp")
	public static String SDK_ESP;
	@PropertiesKey("esp.sdk.thememap")
	public static String SDK_THEMEMAP;
	@PropertiesKey("esp.sdk.eoc")
	public static String SDK_EOC;
	@PropertiesKey("esp.sdk.iam")
	public static String SDK_IAM;
	@PropertiesKey("esp.mdc.url")
	public static String MDC_URL;
	@PropertiesKey("esp.mon.url")
	public static String MON_URL;
	/**
	 * 告警接口的完整地址
	 */
	@PropertiesKey("esp.alarm.url")
	public static String ALARM_URL;
	/**
	 * MMC 日誌接口的完整地址
	 */
	@PropertiesKey("esp.mmc.url")
	public static String MMC_URL;
	@PropertiesKey("esp.app.id")
	public static String APP_ID;
	@PropertiesKey("esp.app.token")
	public static String APPTOKEN;

	/**
	 * Defaults to false, so Redis stays off without the key. Boolean.valueOf makes "TRUE" true and
	 * "yes" false.
	 */
	@PropertiesKey("esp.redis.enable")
	public static Boolean REDIS_ENABLE = false;
	@PropertiesKey("esp.redis.host")
	public static String REDIS_HOST;
	/**
	 * A value that is not a number makes load() throw NumberFormatException, which the loader does
	 * not catch.
	 */
	@PropertiesKey("esp.redis.port")
	public static Integer REDIS_PORT;
	@PropertiesKey("esp.redis.password")
	public static String REDIS_PASSWORD;
	/**
	 * Database 0 is kept when the key is absent.
	 */
	@PropertiesKey("esp.redis.database")
	public static Integer REDIS_DATABASE = 0;
	@PropertiesKey("esp.redis.pool-size")
	public static Integer REDIS_POOL_SIZE;
	/**
	 * 毫秒
	 */
	@PropertiesKey("esp.redis.timeout")
	public static Integer REDIS_TIMEOUT;

	/**
	 * WriteLogEnum 的名稱
	 */
	@PropertiesKey("esp.log.config")
	public static String LOG_CONFIG;
	/**
	 * 日誌保留天數; null 時不清理
	 */
	@PropertiesKey("esp.log.reserved-day")
	public static Integer LOG_RESERVED_DAY;
	/**
	 * 大回應告警門檻, KB
	 */
	@PropertiesKey("esp.log.big-res-size")
	public static Integer BIG_RES_SIZE;

	/**
	 * 敏捷產品調用超時, 秒
	 */
	@PropertiesKey("esp.invoke.srv-timeout")
	public static Long SERVICE_ENGINE_SRV_TIMEOUT;
	/**
	 * 經 EAI 調用超時, 秒
	 */
	@PropertiesKey("esp.invoke.union-srv-timeout")
	public static Long UNION_SERVICE_ENGINE_SRV_TIMEOUT;
	/**
	 * Read as Long, like the two timeouts above it.
	 */
	@PropertiesKey("esp.invoke.union-retry-times")
	public static Long UNION_SRV_RETRY_TIMES;
	/**
	 * 毫秒
	 */
	@PropertiesKey("esp.invoke.union-retry-interval")
	public static Long UNION_SRV_RETRY_INTERVAL;
	/**
	 * 全異步回傳默認超時, 秒
	 */
	@PropertiesKey("esp.fasync.callback-timeout")
	public static Integer FULL_ASYNC_CALLBACK_TIMEOUT;

	/**
	 * Header 名單, 逗號分隔, 不分大小寫; 未設定時 FilterHeaderService 用其默認名單
	 */
	@PropertiesKey("esp.header.service")
	public static String HEADER_SERVICE;
	/**
	 * Same format as HEADER_SERVICE; an empty value gives an empty list, not the default.
	 */
	@PropertiesKey("esp.header.callback")
	public static String HEADER_CALLBACK;
	@PropertiesKey("esp.header.block-agile")
	public static String HEADER_BLOCK_AGILE;
	@PropertiesKey("esp.header.block-standard")
	public static String HEADER_BLOCK_STANDARD;

	/**
	 * Throws IllegalStateException when application.properties is not on the classpath or cannot
	 * be read.
	 */
	public static void load() {
		ParameterLoader.load(ApplicationSystemParameter.class);
	}
}
