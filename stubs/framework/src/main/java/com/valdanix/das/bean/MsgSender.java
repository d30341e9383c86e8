package com.valdanix.das.bean;

/**
 * Stand-in for the maker's framework class, written from this project's callers: the base of the
 * program's message sender bean.
 */
public abstract class MsgSender {
}
