package com.valdanix.das.msg;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.valdanix.das.pojo.DeviceGuid;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's framework class, written from this project's callers: a business
 * message with its code, parameters and tag.
 */
@JSONType(typeName = "DeviceMsg", serialzeFeatures = SerializerFeature.WriteClassName)
public class DeviceMsg extends AbstractMsg {
	private String msgCode;
	private String tag;
	private Map<String, Object> params = new HashMap<>();

	public static DeviceMsg newMsgToCloud(String msgCode, String deviceType, String deviceId) {
		DeviceMsg msg = new DeviceMsg();
		msg.setMsgCode(msgCode);
		msg.setSourceDevice(deviceType, deviceId);
		msg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
		return msg;
	}

	public static DeviceMsg newMsgFromCloud() {
		DeviceMsg msg = new DeviceMsg();
		msg.setSourceDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
		return msg;
	}

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}
}
