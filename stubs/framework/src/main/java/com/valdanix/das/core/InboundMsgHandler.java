package com.valdanix.das.core;

import com.alibaba.fastjson.JSON;
import com.valdanix.das.DasConfig;
import com.valdanix.das.NettyUtil;
import com.valdanix.das.bean.ChannelCache;
import com.valdanix.das.event.ChannelMsgEvent;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.dms.KDmsTopics;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;

import java.util.Map;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;

/**
 * Stand-in for the maker's framework class, written from this project's callers: registers each
 * device's channel, asks the InboundMsgProcessor bean, and sends accepted messages to the cloud over
 * Kafka.
 */
@ChannelHandler.Sharable
public class InboundMsgHandler extends SimpleChannelInboundHandler<IMsg> {
	@Autowired
	private ChannelCache channelCache;
	@Autowired
	private InboundMsgProcessor inboundMsgProcessor;
	@Autowired
	private DasConfig dasConfig;

	private KafkaProducer<String, String> producer;

	@PostConstruct
	public void openProducer() {
		producer = new KafkaProducer<>(Map.of(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, dasConfig.getKafkaServers()),
				new StringSerializer(), new StringSerializer());
	}

	@PreDestroy
	public void closeProducer() {
		producer.close();
	}

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, IMsg msg) {
		handleMsg(ctx.channel(), msg, false);
	}

	@EventListener
	public void onChannelMsgEvent(ChannelMsgEvent event) {
		handleMsg(event.getChannel(), event.getMsg(), true);
	}

	private void handleMsg(Channel channel, IMsg msg, boolean hasThrow) {
		channelCache.put(msg.getSourceDeviceId(), channel);
		NettyUtil.setClientId(channel, msg.getSourceDeviceId());
		if (inboundMsgProcessor.processInboundMsg(msg, hasThrow)) {
			String topic = KDmsTopics.getTopicByDeviceType(msg.getSourceDeviceType());
			producer.send(new ProducerRecord<>(topic, msg.getSourceDeviceId(), JSON.toJSONString(new CacheMsgWrap(msg))));
		}
	}
}
