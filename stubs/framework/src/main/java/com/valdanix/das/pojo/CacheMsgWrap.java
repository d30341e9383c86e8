package com.valdanix.das.pojo;

import com.valdanix.das.msg.IMsg;

/**
 * Stand-in for the maker's framework class, written from this project's callers: the message as
 * it travels through Kafka.
 */
public class CacheMsgWrap {
	private IMsg msg;

	public CacheMsgWrap() {
	}

	public CacheMsgWrap(IMsg msg) {
		this.msg = msg;
	}

	public IMsg getMsg() {
		return msg;
	}

	public void setMsg(IMsg msg) {
		this.msg = msg;
	}
}
