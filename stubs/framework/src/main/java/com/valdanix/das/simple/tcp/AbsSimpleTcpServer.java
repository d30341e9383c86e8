package com.valdanix.das.simple.tcp;

import com.valdanix.das.DasConfig;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.simple.ISimpleMsgResolver;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.nio.ByteBuffer;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the maker's framework class, written from this project's callers: a Netty TCP
 * server on the configured port, whose pipeline the subclass builds.
 */
public abstract class AbsSimpleTcpServer {
	@Autowired
	private ISimpleMsgResolver simpleMsgResolver;
	@Autowired
	private DasConfig dasConfig;

	protected final ChannelHandler simpleDecoder = new SimpleDecoder();
	protected final ChannelHandler simpleEncoder = new SimpleEncoder();

	protected abstract ByteToMessageDecoder getFrameDecoder();

	protected abstract void buildChannelHandler(ChannelPipeline pipeline);

	public void start() {
		new ServerBootstrap().group(new NioEventLoopGroup(1), new NioEventLoopGroup())
				.channel(NioServerSocketChannel.class)
				.childHandler(new ChannelInitializer<SocketChannel>() {
					@Override
					protected void initChannel(SocketChannel channel) {
						buildChannelHandler(channel.pipeline());
					}
				})
				.bind(dasConfig.getTcpHost(), dasConfig.getTcpPort()).syncUninterruptibly();
	}

	@ChannelHandler.Sharable
	private class SimpleDecoder extends MessageToMessageDecoder<ByteBuf> {
		@Override
		protected void decode(ChannelHandlerContext ctx, ByteBuf buf, List<Object> out) {
			out.addAll(simpleMsgResolver.bufToMsg(ctx, buf.nioBuffer()));
		}
	}

	@ChannelHandler.Sharable
	private class SimpleEncoder extends MessageToByteEncoder<IMsg> {
		@Override
		protected void encode(ChannelHandlerContext ctx, IMsg msg, ByteBuf out) {
			ByteBuffer buf = simpleMsgResolver.msgToBuf(msg);
			if (buf != null) {
				out.writeBytes(buf);
			}
		}
	}
}
