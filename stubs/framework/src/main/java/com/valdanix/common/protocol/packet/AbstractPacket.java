package com.valdanix.common.protocol.packet;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's framework class, written from this project's callers: a packet id and
 * its named values.
 */
public abstract class AbstractPacket {
	private String packetId;
	private final Map<String, Object> values = new HashMap<>();

	public AbstractPacket(String packetId) {
		this.packetId = packetId;
	}

	public String getPacketId() {
		return packetId;
	}

	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}
}
