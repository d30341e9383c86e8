package com.valdanix.common.protocol;

/**
 * Stand-in for the maker's framework enum, written from this project's callers.
 */
public enum BusinessDataEnum {
	STAFF_GPS
}
