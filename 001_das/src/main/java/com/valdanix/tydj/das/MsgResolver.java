/*
 * Turns decoded frames into cloud-bound messages and detects devices that have gone silent.
 * bufToMsg decodes a buffer through FrameCodec. onDecodeMsg then stamps the device's last-seen
 * time in DeviceChannelCache and emits a connected DeviceConnectionMsg, followed by one DeviceMsg
 * for each entry of the packet's "dataContent" list. Once a minute, a scheduled check publishes a
 * disconnected message through MyMsgSender for each device that has been silent over eight
 * minutes.
 */
package com.valdanix.tydj.das;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.packet.AbstractPacket;
import com.valdanix.das.DasConfig;
import com.valdanix.das.NettyUtil;
import com.valdanix.das.bean.ChannelCache;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.DeviceGuid;
import com.valdanix.das.simple.ISimpleMsgResolver;
import com.valdanix.tydj.protocol.TydjMsgParam;
import com.valdanix.tydj.protocol.codec.FrameCodec;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class MsgResolver extends FrameCodec implements ISimpleMsgResolver {
	private static final Logger LOG = LoggerFactory.getLogger(MsgResolver.class);
	@Autowired
	DasConfig dasConfig;
	@Autowired
	DeviceChannelCache deviceChannelCache;
	@Autowired
	MyMsgSender myMsgSender;
	@Autowired
	ChannelCache channelCache;

	private static final String BUSINESS_DATA_TYPE_JOINER = "|";

	@Override
	public List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf) {
		AbstractPacket packet = super.decode(buf);
		return onDecodeMsg(ctx, packet);
	}

	@Override
	public ByteBuffer msgToBuf(IMsg msg) {
		return super.encode(msg);
	}

	/**
	 * The connection message always comes first in the returned list. An empty "dataContent" list
	 * yields only that connection message.
	 */
	protected List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, AbstractPacket packet) {
		List<IMsg> msgList = Lists.newArrayList();

		List<Map<String, Object>> paramList = (List<Map<String, Object>>) packet.get("dataContent");
		String msgCode = packet.getPacketId();

		String key = (String) packet.get(TydjMsgParam.DEVICE_ID);
		// Every frame refreshes the timestamp, so any traffic counts as a heartbeat for
		// checkDeviceStatus.
		deviceChannelCache.put(key, System.currentTimeMillis());
		addConnectionMsg(ctx, msgList, key, true);

		for (Map<String, Object> param : paramList) {
			createMsg(msgList, param, msgCode, key);
		}

		return msgList;
	}

	private void createMsg(List<IMsg> msgList, Map<String, Object> param, String msgCode, String key) {
		DeviceMsg msg = DeviceMsg.newMsgToCloud(msgCode, "TYDJJ", key);
		msg.getParams().putAll(param);

		// The set holds only STAFF_GPS, so the joined string is that one constant's string form
		// with no "|" separator.
		Set<BusinessDataEnum> businessDataSet = Sets.newHashSet();
		businessDataSet.add(BusinessDataEnum.STAFF_GPS);
		msg.put("businessDataType", getBusinessDataType(businessDataSet));
		msg.setTag(getBusinessDataType(businessDataSet));
		msgList.add(msg);
	}

	private String getBusinessDataType(Set<BusinessDataEnum> enumSet) {
		return Joiner.on(BUSINESS_DATA_TYPE_JOINER).skipNulls().join(enumSet);
	}

	@Override
	protected void onEncodeMsg(ByteBuffer buf, IMsg msg) {
	}

	private void addConnectionMsg(ChannelHandlerContext ctx, List<IMsg> msgList, String sourceDeviceCode,
			boolean status) {
		DeviceConnectionMsg dcMsg = createConnectionMsg(ctx.channel(), sourceDeviceCode, status);
		msgList.add(dcMsg);
	}

	private DeviceConnectionMsg createConnectionMsg(Channel channel, String sourceDeviceCode, boolean status) {
		DeviceConnectionMsg dcMsg = new DeviceConnectionMsg();
		dcMsg.setSourceDevice("TYDJJ", sourceDeviceCode);
		dcMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
		dcMsg.setConnected(status);
		dcMsg.setDasNodeId(dasConfig.getDasNodeId());
		dcMsg.setTerminalIp(NettyUtil.getChannelRemoteIP(channel));
		return dcMsg;
	}

	@Scheduled(cron = "0 * * * * ?")
	public void checkDeviceStatus() {
		Map<String, Long> cacheMap = deviceChannelCache.asMap();
		LOG.info("checkDeviceStatus, start to check device status");
		for (Map.Entry<String, Long> entry : cacheMap.entrySet()) {
			final Long timeNow = System.currentTimeMillis();
			final Long overTime = 8 * 60 * 1000L;
			
			final Channel channel = channelCache.get(entry.getKey());
			// A device that no longer has a channel in ChannelCache is dropped silently, with no
			// disconnected message.
			if (channel == null) {
				LOG.info("checkDeviceStatus entry = {} is not in channelCache, remove from map.", entry);
				deviceChannelCache.remove(entry.getKey());
				continue;
			}
			
			if ((timeNow - entry.getValue()) <= overTime) {
				LOG.info("checkDeviceStatus entry = {} is in {}s.", entry, overTime / 1000);
				continue;
			}
			
			LOG.info("checkDeviceStatus entry = {} is over {}s.", entry, overTime / 1000);
			DeviceConnectionMsg dcMsg = createConnectionMsg(channel, entry.getKey(), false);
			// Removing the entry first means each silent spell produces one disconnected message.
			// The device's next frame adds it back.
			deviceChannelCache.remove(entry.getKey());
			myMsgSender.throwToInboundProcessor(channel, dcMsg);
		}
	}
}
