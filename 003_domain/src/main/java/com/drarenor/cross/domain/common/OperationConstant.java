/*
 * String constants for operation names; as interface fields they are implicitly public, static and
 * final.
 */
package com.drarenor.cross.domain.common;

/**
 * operation name constant interface.
 *
 */
public interface OperationConstant {
	
	String INVOKE_SRV = "invokeSrv";
	String CALLBACK = "callback";
	String REG_PROD_AP = "regProdAP";
	String REG_SRV = "regSrv";
	String REG_PROD_SRV = "regProdApSrv";
	String UPDATE_SRV = "updateSrv";
    String REG_EAI = "regEAI";
	String SAVE_DAP_LOGS = "dapLogs";
	
}
