/*
 * Feeds bytes to TydjDecoder in an EmbeddedChannel and checks that frames, each a two-byte length
 * plus that many bytes, come out without the prefix. A partial frame is held until the rest
 * arrives, and one read holding two frames yields both in order.
 */
package com.valdanix.tydj.protocol.codec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class TydjDecoderTest {

	/**
	 * Releases the frame after reading it, since the decoder's output buffers belong to the test.
	 */
	private static String text(Object frame) {
		ByteBuf buf = (ByteBuf) frame;
		String s = buf.toString(StandardCharsets.UTF_8);
		buf.release();
		return s;
	}

	@Test
	void cutsFramesSplitAcrossAndJoinedWithinReads() {
		EmbeddedChannel channel = new EmbeddedChannel(new TydjDecoder());
		channel.writeInbound(Unpooled.wrappedBuffer(new byte[] {0, 5, 'h', 'e'}));
		assertNull(channel.readInbound());
		channel.writeInbound(Unpooled.wrappedBuffer(new byte[] {'l', 'l', 'o'}));
		assertEquals("hello", text(channel.readInbound()));
		assertNull(channel.readInbound());

		channel.writeInbound(Unpooled.wrappedBuffer(new byte[] {0, 2, 'a', 'b', 0, 1, 'c'}));
		assertEquals("ab", text(channel.readInbound()));
		assertEquals("c", text(channel.readInbound()));
		assertNull(channel.readInbound());
	}
}
