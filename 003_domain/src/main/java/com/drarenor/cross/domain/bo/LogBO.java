/*
 * Log record for one call step. It copies the identity fields of a LogContent and adds fields that
 * LogContent lacks: state, platform time, raw request and response bytes, message format, size,
 * step number and pinpoint id. The LogContent constructor fills ten fields, and the rest are set
 * through setters afterwards. logDisplayPriority must also be set through its setter, because the
 * constructor does not take it from LogContent. The message format starts as JSON, the only
 * constant of the nested enum.
 */
package com.drarenor.cross.domain.bo;

import com.drarenor.cross.domain.state.StateEnum;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class LogBO.
 */
public class LogBO {
	private static final Log log = LogFactory.getLog(LogBO.class);

	/** The req id. */
	private String reqId;
	private String reqDataKey;
	private String resDataKey;
	/**
	 * Not filled by the LogContent constructor, so it stays null until setLogDisplayPriority is
	 * called.
	 */
	private Integer logDisplayPriority;
	private RequesterInfoBO requesterBO;
	private ProviderInfoBO providerBO;
	private String serviceDescription;
	private String operation;
	private String reqEaiIp;
	private String srvEaiIp;
	private String appId;
	/**
	 * stateEnum and platformTime have no LogContent counterpart, so they get values only through
	 * their setters.
	 */
	private StateEnum stateEnum;
	private Calendar platformTime;

	/**
	 * Raw request and response payloads are held as byte arrays by reference. The getters and
	 * setters neither copy nor decode them.
	 */
	private byte[] message;
	private byte[] responseMessage;

	/**
	 * JSON is the only constant, so a record reports JSON unless a caller sets msgType to null.
	 */
	public enum MessageFormat {
		JSON;
	}

	private MessageFormat msgType = MessageFormat.JSON;

	/**
	 * messageSize is a boxed Double that stays null until it is set. The class fixes no unit and
	 * never computes it from message.
	 */
	private Double messageSize;
	private Integer stepNumber;
	private String pinpointId;

	/**
	 * Leaves every field null except msgType, which is JSON.
	 */
	public LogBO() {
	}

	/**
	 * Copies references rather than cloning, so the requester and provider info objects are shared
	 * with the source LogContent, and later changes to them show in both. A null logContent throws
	 * NullPointerException at the first getter call.
	 */
	public LogBO(LogContent logContent) {
		this.reqId = logContent.getReqId();
		this.reqDataKey = logContent.getReqDataKey();
		this.resDataKey = logContent.getResDataKey();
		this.requesterBO = logContent.getRequesterBO();
		this.providerBO = logContent.getProviderBO();
		this.serviceDescription = logContent.getServiceDescription();
		this.operation = logContent.getOperation();
		this.reqEaiIp = logContent.getReqEaiIp();
		this.srvEaiIp = logContent.getSrvEaiIp();
		this.appId = logContent.getAppId();
	}

	public String getReqId() {
		return this.reqId;
	}

	public String getReqDataKey() {
		return this.reqDataKey;
	}

	public String getResDataKey() {
		return this.resDataKey;
	}

	public Integer getLogDisplayPriority() {
		return this.logDisplayPriority;
	}

	public RequesterInfoBO getRequesterBO() {
		return this.requesterBO;
	}

	public ProviderInfoBO getProviderBO() {
		return this.providerBO;
	}

	public String getServiceDescription() {
		return this.serviceDescription;
	}

	public String getOperation() {
		return this.operation;
	}

	public String getReqEaiIp() {
		return this.reqEaiIp;
	}

	public String getSrvEaiIp() {
		return this.srvEaiIp;
	}

	public String getAppId() {
		return this.appId;
	}

	public StateEnum getStateEnum() {
		return this.stateEnum;
	}

	public Calendar getPlatformTime() {
		return this.platformTime;
	}

	public byte[] getMessage() {
		return this.message;
	}

	public byte[] getResponseMessage() {
		return this.responseMessage;
	}

	public MessageFormat getMsgType() {
		return this.msgType;
	}

	public Double getMessageSize() {
		return this.messageSize;
	}

	public Integer getStepNumber() {
		return this.stepNumber;
	}

	public String getPinpointId() {
		return this.pinpointId;
	}

	public void setReqId(final String reqId) {
		this.reqId = reqId;
	}

	public void setReqDataKey(final String reqDataKey) {
		this.reqDataKey = reqDataKey;
	}

	public void setResDataKey(final String resDataKey) {
		this.resDataKey = resDataKey;
	}

	public void setLogDisplayPriority(final Integer logDisplayPriority) {
		this.logDisplayPriority = logDisplayPriority;
	}

	public void setRequesterBO(final RequesterInfoBO requesterBO) {
		this.requesterBO = requesterBO;
	}

	public void setProviderBO(final ProviderInfoBO providerBO) {
		this.providerBO = providerBO;
	}

	public void setServiceDescription(final String serviceDescription) {
		this.serviceDescription = serviceDescription;
	}

	public void setOperation(final String operation) {
		this.operation = operation;
	}

	public void setReqEaiIp(final String reqEaiIp) {
		this.reqEaiIp = reqEaiIp;
	}

	public void setSrvEaiIp(final String srvEaiIp) {
		this.srvEaiIp = srvEaiIp;
	}

	public void setAppId(final String appId) {
		this.appId = appId;
	}

	public void setStateEnum(final StateEnum stateEnum) {
		this.stateEnum = stateEnum;
	}

	public void setPlatformTime(final Calendar platformTime) {
		this.platformTime = platformTime;
	}

	public void setMessage(final byte[] message) {
		this.message = message;
	}

	public void setResponseMessage(final byte[] responseMessage) {
		this.responseMessage = responseMessage;
	}

	public void setMsgType(final MessageFormat msgType) {
		this.msgType = msgType;
	}

	public void setMessageSize(final Double messageSize) {
		this.messageSize = messageSize;
	}

	public void setStepNumber(final Integer stepNumber) {
		this.stepNumber = stepNumber;
	}

	public void setPinpointId(final String pinpointId) {
		this.pinpointId = pinpointId;
	}
}
