/*
 * Shared Netty handler that overrides channel-inactive handling. It only logs a warning, and only
 * when the closed channel is a TCP channel with a non-empty client id whose ChannelCache entry is
 * still this same channel.
 */
package com.valdanix.tydj.das;

import com.google.common.base.Strings;
import com.valdanix.das.DasConfig;
import com.valdanix.das.NettyUtil;
import com.valdanix.das.bean.ChannelCache;
import com.valdanix.das.core.InboundMsgHandler;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@ChannelHandler.Sharable
public class MyInboundMsgHandler extends InboundMsgHandler {
	protected static final Logger LOG = LoggerFactory.getLogger(MyInboundMsgHandler.class);
	@Autowired
	DasConfig dasConfig;
	@Autowired
	private ChannelCache channelCache;

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		onChannelInactive(ctx.channel());
	}

	private void onChannelInactive(Channel channel) {
		if (!NettyUtil.isTcpChannel(channel)) {
			return;
		}
		final String clientId = NettyUtil.getClientId(channel);
		if (Strings.isNullOrEmpty(clientId)) {
			return;
		}
		// The reference comparison skips channels that a newer connection for the same client id
		// has already replaced in the cache.
		if (channelCache.get(clientId) != channel) {
			return;
		}
		
		LOG.warn("channel = {} is inActive.", channel.remoteAddress());
	}
}
