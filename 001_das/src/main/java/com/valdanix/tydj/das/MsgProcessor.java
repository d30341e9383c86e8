/*
 * Accepts every inbound message by returning true without looking at it.
 */
package com.valdanix.tydj.das;

import com.valdanix.das.bean.ChannelCache;
import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MsgProcessor implements InboundMsgProcessor {
	@Autowired
	MsgSender msgSender;
	@Autowired
	ChannelCache channelCache;

	boolean needChannelLoggedout = false;

	@Override
	public boolean processInboundMsg(IMsg msg, boolean hasThrow) {
		return true;
	}

	/**
	 * Swaps the source into the target, so the reply built here is addressed to the device type
	 * and id that sent msg.
	 */
	private DeviceMsg createResMsg(IMsg msg) {
		DeviceMsg res = DeviceMsg.newMsgFromCloud();
		res.setTargetDevice(msg.getSourceDeviceType(), msg.getSourceDeviceId());
		return res;
	}
}
