package com.valdanix.das.msg;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * Stand-in for the maker's framework type, written from this project's callers. Its JSON names the
 * concrete class, so that a parsed message keeps it.
 */
@JSONType(seeAlso = {DeviceMsg.class, DeviceConnectionMsg.class})
public interface IMsg {
	String getSourceDeviceType();

	String getSourceDeviceId();
}
