/*
 * Holds the key under which decoded packets store the device identifier.
 */
package com.valdanix.tydj.protocol;

public interface TydjMsgParam {

	public static final String DEVICE_ID = "deviceId";

}
