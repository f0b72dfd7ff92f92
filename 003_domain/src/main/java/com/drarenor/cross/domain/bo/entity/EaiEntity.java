/*
 * Plain record with a numeric id, uid, IP address, gateway id and name, a remark and longConnId;
 * each field is nullable and has a getter and setter with no validation.
 */
package com.drarenor.cross.domain.bo.entity;

/**
 *  EAI Entity
 *
 */
public class EaiEntity {
	
	/**
	 * Boxed Long, so an entity whose id was never set reports null here rather than 0.
	 */
	private Long id;
	private String uid;
	private String ipAddress;
	private String gatewayId;
	private String gatewayName;
	private String remark;
	private String longConnId;
	public Long getId() {
		return id;
	}
	public String getUid() {
		return uid;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public String getGatewayId() {
		return gatewayId;
	}
	public String getGatewayName() {
		return gatewayName;
	}
	public String getRemark() {
		return remark;
	}
	public String getLongConnId() {
		return longConnId;
	}
	public void setId(final Long id) {
		this.id = id;
	}
	public void setUid(final String uid) {
		this.uid = uid;
	}
	public void setIpAddress(final String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public void setGatewayId(final String gatewayId) {
		this.gatewayId = gatewayId;
	}
	public void setGatewayName(final String gatewayName) {
		this.gatewayName = gatewayName;
	}
	public void setRemark(final String remark) {
		this.remark = remark;
	}
	public void setLongConnId(final String longConnId) {
		this.longConnId = longConnId;
	}
	
}
