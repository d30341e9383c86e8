package com.valdanix.das.msg;

/**
 * Stand-in for the maker's framework class, written from this project's callers: the source and
 * target device of a message.
 */
public abstract class AbstractMsg implements IMsg {
	private String sourceDeviceType;
	private String sourceDeviceId;
	private String targetDeviceType;
	private String targetDeviceId;

	public void setSourceDevice(String type, String id) {
		sourceDeviceType = type;
		sourceDeviceId = id;
	}

	public void setTargetDevice(String type, String id) {
		targetDeviceType = type;
		targetDeviceId = id;
	}

	@Override
	public String getSourceDeviceType() {
		return sourceDeviceType;
	}

	public void setSourceDeviceType(String sourceDeviceType) {
		this.sourceDeviceType = sourceDeviceType;
	}

	@Override
	public String getSourceDeviceId() {
		return sourceDeviceId;
	}

	public void setSourceDeviceId(String sourceDeviceId) {
		this.sourceDeviceId = sourceDeviceId;
	}

	public String getTargetDeviceType() {
		return targetDeviceType;
	}

	public void setTargetDeviceType(String targetDeviceType) {
		this.targetDeviceType = targetDeviceType;
	}

	public String getTargetDeviceId() {
		return targetDeviceId;
	}

	public void setTargetDeviceId(String targetDeviceId) {
		this.targetDeviceId = targetDeviceId;
	}
}
