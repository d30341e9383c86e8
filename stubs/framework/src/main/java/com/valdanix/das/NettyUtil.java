package com.valdanix.das;

import io.netty.channel.Channel;
import io.netty.channel.socket.SocketChannel;
import io.netty.util.AttributeKey;

import java.net.InetSocketAddress;

/**
 * Stand-in for the maker's framework class, written from this project's callers.
 */
public class NettyUtil {
	private static final AttributeKey<String> CLIENT_ID = AttributeKey.valueOf("clientId");

	public static String getChannelRemoteIP(Channel channel) {
		InetSocketAddress address = (InetSocketAddress) channel.remoteAddress();
		return address == null ? null : address.getAddress().getHostAddress();
	}

	public static boolean isTcpChannel(Channel channel) {
		return channel instanceof SocketChannel;
	}

	public static String getClientId(Channel channel) {
		return channel.attr(CLIENT_ID).get();
	}

	public static void setClientId(Channel channel, String clientId) {
		channel.attr(CLIENT_ID).set(clientId);
	}
}
