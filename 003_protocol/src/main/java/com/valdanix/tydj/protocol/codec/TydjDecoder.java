/*
 * Splits the inbound byte stream into frames, each prefixed by a two-byte unsigned big-endian
 * length that is consumed and not passed on.
 */
package com.valdanix.tydj.protocol.codec;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 粘包  拆包处理
 * 
 */
public class TydjDecoder extends ByteToMessageDecoder {

	private static final Logger LOG = LoggerFactory.getLogger(TydjDecoder.class) ;


	@Override
	protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
		//判断缓冲区可读数据如果小于2，就返回  直到得到2个字节，就是消息的长度
		int readableBytes = in.readableBytes();
		if (readableBytes < 2) {
			return;
		}
		//缓冲区可读数据足够读取长度，就在缓冲区设置好“还原点”
		in.markReaderIndex();
		//读取消息长度
		int len = in.readUnsignedShort();
		// 如果，可读长度不够 返回  等下一次字节数据
		if (len > (readableBytes - 2)) {
			LOG.info("readableBytes is not cooplete， len = {}, readableBytes = {}",len,readableBytes);
			//缓冲区等待下一次字节的数据来到，下次从markReaderIndex（）记录的“还原点”开始
			in.resetReaderIndex();
			return;
		}
		out.add(in.readBytes(len));
    }

}
