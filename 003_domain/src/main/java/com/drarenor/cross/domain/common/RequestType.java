/*
 * Enum of the two request modes, SYNC and FASYNC, with no fields or methods.
 */
package com.drarenor.cross.domain.common;

/**
 * Request Type
 *
 */
public enum RequestType {
	SYNC, FASYNC;
}
