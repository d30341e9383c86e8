package com.valdanix.das.bean;

import io.netty.channel.Channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's framework bean, written from this project's callers: each device's
 * latest channel.
 */
@Component
public class ChannelCache {
	private final Map<String, Channel> channels = new ConcurrentHashMap<>();

	public Channel get(String deviceId) {
		return channels.get(deviceId);
	}

	public void put(String deviceId, Channel channel) {
		channels.put(deviceId, channel);
	}
}
