/*
 * Feeds a message back into inbound processing by publishing a ChannelMsgEvent on the Spring
 * context. MsgResolver uses it for timeout disconnects.
 */
package com.valdanix.tydj.das;

import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.event.ChannelMsgEvent;
import com.valdanix.das.msg.IMsg;

import io.netty.channel.Channel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class MyMsgSender extends MsgSender {
	@Autowired
	ApplicationContext ctx;

	public void throwToInboundProcessor(Channel channel, IMsg msg) {
		ctx.publishEvent(new ChannelMsgEvent(this, channel, msg));
	}

}
