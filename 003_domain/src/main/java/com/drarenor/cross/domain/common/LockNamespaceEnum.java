/*
 * Enum of lock key prefixes; getName returns the prefix, to which a caller appends its own key.
 */
package com.drarenor.cross.domain.common;

/**
 * lock key namespace
 *
 */
public enum LockNamespaceEnum {
	
	EAI_FULLASYNC_ASKING("esp:eai_fullasync_asking:"), 
	EAI_FULLASYNC_REQID("esp:eai_fullasync_reqid:"),
	
	REG_PROD("esp:reg_prod:"),
	REG_SERVICE("esp:reg_service:"),
	REG_EAI("esp:reg_eai:"),

    TASK_LOCK("esp:tasklock:"),
    /**
     * Its text has no trailing colon, unlike the other prefixes, so an appended key joins it
     * directly.
     */
    CALLBACK_TIMEOUT("esp:callback_timeout");
	
	private String name;

	private LockNamespaceEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
