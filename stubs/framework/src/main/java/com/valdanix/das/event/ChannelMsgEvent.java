package com.valdanix.das.event;

import com.valdanix.das.msg.IMsg;

import io.netty.channel.Channel;

import org.springframework.context.ApplicationEvent;

/**
 * Stand-in for the maker's framework class, written from this project's callers: a message thrown
 * to the inbound handling for a device's channel.
 */
public class ChannelMsgEvent extends ApplicationEvent {
	private final transient Channel channel;
	private final transient IMsg msg;

	public ChannelMsgEvent(Object source, Channel channel, IMsg msg) {
		super(source);
		this.channel = channel;
		this.msg = msg;
	}

	public Channel getChannel() {
		return channel;
	}

	public IMsg getMsg() {
		return msg;
	}
}
