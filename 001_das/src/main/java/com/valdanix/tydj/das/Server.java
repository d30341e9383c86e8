/*
 * TCP server whose pipeline splits bytes into frames with TydjDecoder, decodes those frames into
 * messages, hands them to MyInboundMsgHandler, and registers an encoder.
 */
package com.valdanix.tydj.das;

import com.valdanix.das.simple.tcp.AbsSimpleTcpServer;
import com.valdanix.tydj.protocol.codec.TydjDecoder;

import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.ByteToMessageDecoder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class Server extends AbsSimpleTcpServer {
	@Autowired
	MyInboundMsgHandler myInboundMsgHandler;



	@Override
	protected ByteToMessageDecoder getFrameDecoder() {
		// Returns a new instance on each call because a ByteToMessageDecoder buffers bytes for one
		// channel and cannot be shared.
		return new TydjDecoder();
	}

	@Override
	protected void buildChannelHandler(ChannelPipeline pipeline) {
		// Inbound data passes through handlers in the order they are added, so frames are cut
		// before messages are decoded.
		pipeline.addLast("frameDecoderHandler", getFrameDecoder());
		pipeline.addLast("msgDecoderHandler", simpleDecoder);
		pipeline.addLast("inboundMsgHandler", myInboundMsgHandler);
		pipeline.addLast("msgEncoderHandler", simpleEncoder);
	}
}
