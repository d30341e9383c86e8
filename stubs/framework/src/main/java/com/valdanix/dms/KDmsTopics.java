package com.valdanix.dms;

/**
 * Stand-in for the maker's framework class, written from this project's callers: the Kafka topic
 * of each device type.
 */
public class KDmsTopics {
	public static String getTopicByDeviceType(String deviceType) {
		return "dms_" + deviceType;
	}
}
