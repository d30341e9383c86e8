package com.valdanix.das.pojo;

/**
 * Stand-in for the maker's framework class, written from this project's callers: the address of
 * the cloud as a device.
 */
public class DeviceGuid {
	public static String getCloudType() {
		return "CLOUD";
	}

	public static String getCloudNum() {
		return "0";
	}
}
