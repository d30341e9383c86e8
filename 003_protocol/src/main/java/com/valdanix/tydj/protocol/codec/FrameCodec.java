/*
 * Turns one already framed text message into a packet. The bytes are read as UTF-8. The part
 * before the first colon becomes the device id. The part after it is split on commas into records,
 * and each record's dash-separated fields become a map of lng, lat, worldSeconds and gpsSpeed.
 * Subclasses supply message conversion through the abstract hooks.
 */
package com.valdanix.tydj.protocol.codec;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.DateUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;
import com.valdanix.common.protocol.protocol.AbstractFrameCodec;
import com.valdanix.das.msg.IMsg;
import com.valdanix.tydj.protocol.TydjMsgParam;
import com.valdanix.tydj.protocol.packet.BasePacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 处理粘包粘包 和编解码
 * 
 */
public abstract class FrameCodec extends AbstractFrameCodec {
	
	final ByteOrder ORDER = ByteOrder.BIG_ENDIAN; //大端模式还是小端模式
	
	//消息起始标记
	final byte[] START = new byte[] {0x5b} ;
	//消息结束标记
	final byte[] END = new byte[] {0x5d} ;

	public FrameCodec() {
		super();
	}
	
	@Override
	protected ByteBuffer encode(IMsg msg) {
		return null;
	}

	/**
	 * 将IMsg消息对象 编码 ZdClientMsgDownQueue
	 */
	protected abstract void onEncodeMsg(final ByteBuffer bb, IMsg msg);
	//解析成一条或多条kafka消息， 后面才会根据packetId分发给不同的activity
	protected abstract List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, AbstractPacket packet);

	/**
	 * 需要收到的信息 转化为统一格式的报文
	 */
	public AbstractPacket decode(ByteBuffer buf) {
		// 设置字节序
		buf.order(ORDER);

		// NOTE: 数据在此之前已经进行过粘包处理了

		// 用netty的数据结构
		ByteBuf byteBuf = Unpooled.wrappedBuffer(buf);

		//读取原始bytes
	    byte [] tempBytes = new byte[byteBuf.readableBytes()];
	    byteBuf.readBytes(tempBytes);

		// The whole buffer is one message. For example, text A1:a-b-c-d,e-f-g-h gives device id A1
		// and two records.
		String payload = ByteUtil.getAsciiString(tempBytes, ByteUtil.CHARSET_UTF8);
		String[] parts = payload.split(":");
		// Text after a second colon is dropped, and a payload without a colon throws
		// ArrayIndexOutOfBoundsException here.
		String[] records = parts[1].split(",");
		BasePacket basePacket = new BasePacket();
		// 设置packetId
		basePacket.setPacketId("0001");
		// 设置入参
		basePacket.put(TydjMsgParam.DEVICE_ID,parts[0]);
		// 数据内容
		List<Map<String, Object>> dataContent = splitMsg(records);
		// 设置消息
		basePacket.put("dataContent",dataContent);
		return basePacket;
	}

	/**
	 * 对消息解析
	 * @return
	 */


	private List<Map<String, Object>> splitMsg(String[] source){
		// There is one map per record, in the order the records appear.
		List<Map<String, Object>> paramsList = Lists.newArrayList();
		Arrays.stream(source).forEach(data->{
			paramsList.add(splitChildMsg(data));
		});
		return paramsList;
	}


	private Map<String, Object> splitChildMsg(String msgStr){
		Map<String, Object> params = Maps.newHashMap();
		//切割报文内容
		String[] fields = msgStr.split("-");
		params.put("lng",fields[0]);
		params.put("lat",fields[1]);
		try{
			// The third field is read as yyyyMMddHHmmss and stored as epoch milliseconds. If
			// parsing fails, the stack trace is printed and the map simply lacks worldSeconds,
			// while lng, lat and gpsSpeed stay strings.
			Date date = DateUtil.parse(fields[2], "yyyyMMddHHmmss");
			long millis = date.getTime();
			params.put("worldSeconds",millis);
		}catch (Exception e){
			e.printStackTrace();
		}
		params.put("gpsSpeed",fields[3]);
		return params;
	}

	@Override
	public ByteBuffer encode(AbstractPacket packet) {
		return null;
	}


}
