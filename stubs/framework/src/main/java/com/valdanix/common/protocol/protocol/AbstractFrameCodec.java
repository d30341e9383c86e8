package com.valdanix.common.protocol.protocol;

import com.valdanix.common.protocol.packet.AbstractPacket;
import com.valdanix.das.msg.IMsg;

import java.nio.ByteBuffer;

/**
 * Stand-in for the maker's framework class, written from this project's callers.
 */
public abstract class AbstractFrameCodec {
	protected abstract ByteBuffer encode(IMsg msg);

	public abstract ByteBuffer encode(AbstractPacket packet);
}
