package com.valdanix.common.protocol;

import java.nio.charset.Charset;

/**
 * Stand-in for the maker's framework class, written from this project's callers.
 */
public class ByteUtil {
	public static final String CHARSET_UTF8 = "UTF-8";

	public static String getAsciiString(byte[] bytes, String charset) {
		return new String(bytes, Charset.forName(charset));
	}
}
