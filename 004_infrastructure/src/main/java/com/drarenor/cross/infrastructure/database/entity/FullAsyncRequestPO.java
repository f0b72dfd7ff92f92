package com.drarenor.cross.infrastructure.database.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 跨系統完整版非同步請求 PO類別
 */
@Data
@TableName(value="fullasyncrequest")
public class FullAsyncRequestPO implements Serializable {

	/**
	 * Fixed version for Java serialization; changing it makes previously serialized instances fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key of the fullasyncrequest table, so each reqId maps to exactly one row.
	 */
	@TableId
	private String reqId;
	private String msgFormat; // 訊息格式
	private String reqDataKey; // 請求資料key
	private String reqEaiUid; // 請求方EAI uid
	private Long reqProdId; // 請求方商品id
	private String requestAp; // 發起ap
	private String requestApId; // 發起id
	private String requestApIp; // 發起ap主機ip
	private String requestApUid; // 發起主機uid
	private String requestApUser; // 發起使用者
	private String requestApVersion; // 發起ap版號
	private String requestTimestamp; // request時刻timestamp
	private String requestLang; // 語系
	private String requestTenantId; // 業務租戶id
	private String serviceAp; // 服務ap
	private String srvDesc; // 服務描述
	private String srvName; // 服務名稱
	private Long srvProdId; // 服務商品id
	private Long unionSrvProdId; // 整合型服務商品id
	private String unionSrvProdUid; // 整合型服務商品uid
	private Long unionSrvEaiId; // 整合型服務EAI id
	private String srvVer; // 服務版號
	private String srvTenantId; // 服務租戶Id
	private Date platformTime; // 發起時刻
	private String digiCallback; // 回調資訊
	private String routerKey; // 路由key
	private String dispatchId; // 派送id
	/**
	 * New objects default to 20; a null from the database overrides it on load.
	 */
	private Integer lastLogDisplayPriority = 20; // 最終日誌顯示優先序
	/**
	 * Boxed Boolean, so null (never set) is distinct from false.
	 */
	private Boolean timeoutChecked; // 是否已逾時檢查過
	/**
	 * Boxed Boolean, so null (never set) is distinct from false.
	 */
	private Boolean callBacked; // 是否已回調過
	private String pinpointId; // pinpoint追蹤ID
	private Date timeout; // 非同步請求逾時時間

}
