package com.valdanix.das;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's framework bean, written from this project's callers: the DAS node's
 * settings.
 */
@Component
public class DasConfig {
	@Value("${das.node.id}")
	private String dasNodeId;

	@Value("${das.tcp.host}")
	private String tcpHost;

	@Value("${das.tcp.port}")
	private int tcpPort;

	@Value("${kafka.bootstrap.servers}")
	private String kafkaServers;

	public String getDasNodeId() {
		return dasNodeId;
	}

	public String getTcpHost() {
		return tcpHost;
	}

	public int getTcpPort() {
		return tcpPort;
	}

	public String getKafkaServers() {
		return kafkaServers;
	}
}
