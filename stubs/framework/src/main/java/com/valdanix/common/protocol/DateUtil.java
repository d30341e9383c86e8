package com.valdanix.common.protocol;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the maker's framework class, written from this project's callers.
 */
public class DateUtil {
	/**
	 * Parses text strictly by pattern; throws ParseException when it does not match.
	 */
	public static Date parse(String text, String pattern) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		return format.parse(text);
	}
}
