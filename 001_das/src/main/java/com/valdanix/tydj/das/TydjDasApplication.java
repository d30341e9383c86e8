/*
 * Starts Spring with component scanning of the whole com.valdanix tree and with scheduling
 * enabled, which the per-minute device check relies on. It then starts the TCP server.
 */
package com.valdanix.tydj.das;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@ComponentScan("com.valdanix")
@EnableScheduling
public class TydjDasApplication {
	public static void main(String[] args) {
		ApplicationContext ctx = SpringApplication.run(TydjDasApplication.class, args);
		Server server = ctx.getBean(Server.class);
		server.start();
	}
}
