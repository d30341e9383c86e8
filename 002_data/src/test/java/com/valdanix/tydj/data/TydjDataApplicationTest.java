/*
 * Runs the data service on a random web port with an embedded Kafka broker and a local HttpServer
 * that plays the TYDJ platform at the address tydj.url names. One test produces records onto the
 * TYDJJ topic and checks the service's log. The others post to the sendMessage endpoint and check
 * how the platform's answer, and the service's own field checks, become the success, message and
 * data of the reply.
 */
package com.valdanix.tydj.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.dms.KDmsTopics;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;

/**
 * tydj.url must name the host, port and context that startPlatform binds.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"kafka.bootstrap.servers=${spring.embedded.kafka.brokers}", "tydj.url=http://127.0.0.1:18082/send"})
@EmbeddedKafka
@ExtendWith(OutputCaptureExtension.class)
class TydjDataApplicationTest {
	/** The TYDJ platform: answers platformAnswer and keeps what was posted. */
	private static HttpServer platform;
	// Each test sets this before calling the service.
	private static String platformAnswer;
	private static String posted;

	@Autowired
	private EmbeddedKafkaBroker broker;
	@Autowired
	private TestRestTemplate rest;

	@BeforeAll
	static void startPlatform() throws Exception {
		// A backlog of 0 lets the JDK pick its default.
		platform = HttpServer.create(new InetSocketAddress("127.0.0.1", 18082), 0);
		// Keeps the posted body in posted and answers platformAnswer with status 200 whatever it
		// holds, so the service sees a failure only in the body.
		platform.createContext("/send", exchange -> {
			posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] bytes = platformAnswer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		platform.start();
	}

	@AfterAll
	static void stopPlatform() {
		platform.stop(0);
	}

	@Test
	void recordsOnTheTopicReachTheServiceAndEmptyOnesAreDropped(CapturedOutput output) throws Exception {
		String topic = KDmsTopics.getTopicByDeviceType("TYDJJ");
		try (KafkaProducer<String, String> producer = new KafkaProducer<>(
				Map.of(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, broker.getBrokersAsString()),
				new StringSerializer(), new StringSerializer())) {
			// One wrapped DeviceMsg for dev1 and one empty record; closing the producer flushes
			// both before the wait. The log must reject the empty one as not a CacheMsgWrap
			// without reaching the null-message check, and must show dev1's JSON.
			producer.send(new ProducerRecord<>(topic, JSON.toJSONString(new CacheMsgWrap(DeviceMsg.newMsgToCloud("0001", "TYDJJ", "dev1")))));
			producer.send(new ProducerRecord<>(topic, ""));
		}
		long end = System.currentTimeMillis() + 30000;
		// Waits up to 30 s for the empty record's line; dev1's record was sent first and is
		// checked only afterwards.
		while (!output.getAll().contains("received msg is not CacheMsgWrap type") && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue(output.getAll().contains("received msg is not CacheMsgWrap type"));
		assertTrue(output.getAll().contains("\"sourceDeviceId\":\"dev1\""));
		assertFalse(output.getAll().contains("received DeviceMessage is null"));
	}

	private Map<String, Object> sendMessage(Map<String, Object> param) {
		return rest.postForObject("/device/data/tydj/sendMessage", param, Map.class);
	}

	private static Map<String, Object> param() {
		// A new mutable map on each call, so tests can remove or replace fields; streamingNo is
		// exactly 30 characters, and 29 is rejected below.
		return new HashMap<>(Map.of("streamingNo", "123456789012345678901234567890", "terminal", "t1",
				"title", "hello", "message", "world"));
	}

	@Test
	void sendMessagePostsToThePlatformAndAnswersItsAnswerLessCode() {
		// Code 1 means success, and data is the answer without its code. Code 0 gives a failure
		// whose message is the answer's JSON without the code. An answer with no code fails with
		// its whole JSON as the message.
		platformAnswer = "{\"code\":\"1\",\"terminal\":\"t1\"}";
		Map<String, Object> answer = sendMessage(param());
		assertEquals(true, answer.get("success"));
		assertEquals(Map.of("terminal", "t1"), answer.get("data"));
		// The service posts the request fields unchanged.
		assertEquals(param(), JSON.parseObject(posted));

		platformAnswer = "{\"code\":\"0\",\"reason\":\"busy\"}";
		answer = sendMessage(param());
		assertEquals(false, answer.get("success"));
		assertEquals("{\"reason\":\"busy\"}", answer.get("message"));

		platformAnswer = "{\"error\":\"offline\"}";
		assertEquals("{\"error\":\"offline\"}", sendMessage(param()).get("message"));
	}

	@Test
	void sendMessageChecksItsFields() {
		Map<String, Object> param = param();
		param.remove("title");
		// The message follows the CheckMapUtils pattern, naming the missing key.
		assertEquals("title 不能为空", sendMessage(param).get("message"));
		param = param();
		param.put("streamingNo", "12345678901234567890123456789");
		assertEquals("streamingNo 长度不能小于30字节", sendMessage(param).get("message"));
	}
}
