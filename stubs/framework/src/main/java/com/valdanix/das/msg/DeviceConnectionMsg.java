package com.valdanix.das.msg;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * Stand-in for the maker's framework class, written from this project's callers: a device's
 * connection coming up or going down at a DAS node.
 */
@JSONType(typeName = "DeviceConnectionMsg", serialzeFeatures = SerializerFeature.WriteClassName)
public class DeviceConnectionMsg extends AbstractMsg {
	private boolean connected;
	private String dasNodeId;
	private String terminalIp;

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public String getDasNodeId() {
		return dasNodeId;
	}

	public void setDasNodeId(String dasNodeId) {
		this.dasNodeId = dasNodeId;
	}

	public String getTerminalIp() {
		return terminalIp;
	}

	public void setTerminalIp(String terminalIp) {
		this.terminalIp = terminalIp;
	}
}
