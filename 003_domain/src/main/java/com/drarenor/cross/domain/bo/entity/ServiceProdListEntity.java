/*
 * Groups product names under one service name; the Set stores a name added twice only once.
 */
package com.drarenor.cross.domain.bo.entity;

import java.util.HashSet;
import java.util.Set;

/**
 *  Service with its product names
 *
 */

public class ServiceProdListEntity {
	
	String serviceName;
	Set<String> productNames;

	public ServiceProdListEntity(String serviceName) {

		super();
		this.serviceName = serviceName;
		// Starts with an empty HashSet so callers can add names right away; insertion order is not
		// kept.
		this.productNames = new HashSet<>();
	}
	
	public String getServiceName() {
		return serviceName;
	}
	public Set<String> getProductNames() {
		return productNames;
	}
	public void setServiceName(final String serviceName) {
		this.serviceName = serviceName;
	}
	public void setProductNames(final Set<String> productNames) {
		this.productNames = productNames;
	}
}
