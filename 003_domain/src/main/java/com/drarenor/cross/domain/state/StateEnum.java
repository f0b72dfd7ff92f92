package com.drarenor.cross.domain.state;

/**
 * <p>
 *
 *  平台運行狀態碼
 * </p>
 * Each state carries its code, as logged and as looked up in the statecode table, and its
 * outcome: SUCCESS for a step that went as asked, FAILED for one that did not.
 */
public enum StateEnum {

	// 服務調用 (敏捷產品)
	SYNC_CALL_REMOTE("11001", StateEnum.SUCCESS),
	SYNC_REMOTE_RETURNED("11002", StateEnum.SUCCESS),
	/**
	 * The remote did answer, but an SRV100 answer is still a FAILED outcome.
	 */
	SYNC_REMOTE_RETURNED_SRV100("11003", StateEnum.FAILED),
	FASYNC_CALL_REMOTE("11011", StateEnum.SUCCESS),
	FASYNC_REMOTE_RETURNED("11012", StateEnum.SUCCESS),
	FASYNC_REMOTE_RETURNED_SRV100("11013", StateEnum.FAILED),
	/**
	 * A retry has outcome SUCCESS. Only the states marked FAILED stand for a step that failed.
	 */
	SRV_INVO_RETRY("11021", StateEnum.SUCCESS),
	SRV_INVO_CATCH_EXCEPTION("11022", StateEnum.FAILED),
	SRV_INVO_TIMEOUT("11023", StateEnum.FAILED),
	SRV_CONN_FAIL("11031", StateEnum.FAILED),

	// 服務調用 (標準產品, 經 EAI)
	UNION_CALL_CROSSSRV("12001", StateEnum.SUCCESS),
	UNION_REMOTE_RETURNED("12002", StateEnum.SUCCESS),
	UNION_REMOTE_RETURNED_SRV100("12003", StateEnum.FAILED),
	UNION_REMOTE_RETURNED_SRV_FAILED("12004", StateEnum.FAILED),
	UNION_FASYNC_CALL_REMOTE("12011", StateEnum.SUCCESS),
	UNION_FASYNC_REMOTE_RETURNED("12012", StateEnum.SUCCESS),
	UNION_FASYNC_REMOTE_RETURNED_SRV100("12013", StateEnum.FAILED),
	UNION_REMOTE_RETURNED_SRV_FASYNC_FAILED("12014", StateEnum.FAILED),
	UNION_INVO_RETRY("12021", StateEnum.SUCCESS),
	UNION_INVO_TIMEOUT("12022", StateEnum.FAILED),
	GATEWAY_CONN_FAIL("12031", StateEnum.FAILED),
	GATEWAY_FUSING_FAIL("12032", StateEnum.FAILED),
	LOCAL_EAI_INVOKE_TENANTID_NOT_FOUND("12033", StateEnum.FAILED),

	// 全異步回傳
	FASYNC_REMOTE_CALLBACK_MISS_REQID("13001", StateEnum.FAILED),
	FASYNC_REMOTE_CALLBACK_REQID_NOTFOUND("13002", StateEnum.FAILED),
	FASYNC_REMOTE_CALLBACK_REQID_PROCESSED("13003", StateEnum.FAILED),

	// 訊息驗證
	VAL_MSG_IN_FORMAT("21001", StateEnum.FAILED),
	VAL_MSG_IN_SECURITY("21002", StateEnum.FAILED),
	VAL_MSG_NOT_XML_JSON("21003", StateEnum.FAILED),
	VAL_MSG_RETURN_SRV("21004", StateEnum.FAILED),
	VAL_REQ_CROSS_NOT_FOUND("21011", StateEnum.FAILED),
	VAL_REQ_PROD_NOT_FOUND("21012", StateEnum.FAILED),
	VAL_SRV_NAME_NOT_FOUND("21013", StateEnum.FAILED),
	VAL_SRV_PROVIDER_NOT_FOUND("21014", StateEnum.FAILED),

	// 產品 / 服務註冊
	REGSRV_REGED("31001", StateEnum.SUCCESS),
	REG_SRV_ONE_MORE_FAILED("31002", StateEnum.FAILED),
	REG_PROD_NOTFOUND("31011", StateEnum.FAILED),
	REG_PROD_EXIST("31012", StateEnum.FAILED),
	REG_AMBIGUOUS_PROD("31013", StateEnum.FAILED),
	REG_PROD_IP_INCONSISTENT("31014", StateEnum.FAILED),
	REG_PROD_PARSEREST("31015", StateEnum.FAILED),
	REG_PROD_CLIENTONLY_CANNOT_MODIFIED("31016", StateEnum.FAILED),
	UPDATE_PROD_UID_MODIFY_FAIL("31017", StateEnum.FAILED),
	DUPLICATE_PRODUCT_EXCEPTION("31018", StateEnum.FAILED),
	SYNC_MDC_ERR("31021", StateEnum.FAILED),

	// EAI 註冊
	REGEAI_REGED("32001", StateEnum.SUCCESS),
	REGEAI_UPDED("32002", StateEnum.SUCCESS),
	UNION_PROD_EXIST("32011", StateEnum.FAILED),
	/**
	 * The constants above use SUCCESS and FAILED before their declarations. As compile-time
	 * constants these already read 0 and 1 there.
	 */
	UNION_REG_EAI_NOTFOUND("32012", StateEnum.FAILED);

	/**
	 * Outcome of a state that went as asked.
	 */
	public static final int SUCCESS = 0;
	/**
	 * Outcome of a state that failed.
	 */
	public static final int FAILED = 1;

	/**
	 * The first two digits of a code name its group: 11 agile invoke, 12 standard via EAI, 13
	 * callback, 21 validation, 31 product/service registration, 32 EAI registration.
	 */
	private final String code;

	/**
	 * Holds SUCCESS (0) or FAILED (1), never another value.
	 */
	private final int state;

	StateEnum(String code, int state) {
		this.code = code;
		this.state = state;
	}

	public String getCode() {
		return code;
	}

	public int getState() {
		return state;
	}
}
