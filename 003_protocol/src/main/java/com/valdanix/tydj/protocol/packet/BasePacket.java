package com.valdanix.tydj.protocol.packet;

import com.valdanix.common.protocol.packet.AbstractPacket;

/**
 * 这我在里面定义成员变量就会报错
 * do not add member field, must NOT put member field in this class
 */
public class BasePacket extends AbstractPacket {
	
	public BasePacket(String packetId) {
		super(packetId);
	}
	
	/**
	 * packetId starts as null; FrameCodec.decode sets it afterwards.
	 */
	public BasePacket() {
		super(null);
	}
}
