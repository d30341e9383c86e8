package com.valdanix.das.core;

import com.valdanix.das.msg.IMsg;

/**
 * Stand-in for the maker's framework type, written from this project's callers: answers whether a
 * message goes on to the cloud.
 */
public interface InboundMsgProcessor {
	boolean processInboundMsg(IMsg msg, boolean hasThrow);
}
