package com.valdanix.das.simple;

import com.valdanix.das.msg.IMsg;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Stand-in for the maker's framework type, written from this project's callers: turns a frame into
 * messages and a message into bytes.
 */
public interface ISimpleMsgResolver {
	List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf);

	ByteBuffer msgToBuf(IMsg msg);
}
