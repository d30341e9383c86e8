/*
 * Runs the DAS application against an embedded Kafka broker. It starts the TCP server once, writes
 * length-prefixed text frames over real sockets, and reads what lands on the TYDJJ topic. Records
 * are parsed from CacheMsgWrap JSON and kept only for the test's own device ids, so tests that
 * share the topic stay apart. One test ages DeviceChannelCache entries and runs the status check
 * by hand; another reads the captured log after a socket closes.
 */
package com.valdanix.tydj.das;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.dms.KDmsTopics;

import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.scheduling.config.ScheduledTaskHolder;

@SpringBootTest(properties = {"kafka.bootstrap.servers=${spring.embedded.kafka.brokers}", "das.tcp.port=17700"})
@EmbeddedKafka
@ExtendWith(OutputCaptureExtension.class)
class TydjDasApplicationTest {
	// Static because JUnit makes a new instance for each test while the cached Spring context
	// keeps one server; a second start() would try to bind port 17700 again.
	private static boolean started;

	@Autowired
	private Server server;
	@Autowired
	private MsgResolver msgResolver;
	@Autowired
	private DeviceChannelCache deviceChannelCache;
	@Autowired
	private EmbeddedKafkaBroker broker;
	@Autowired
	private ScheduledTaskHolder scheduledTasks;

	private Consumer<String, String> consumer;

	@BeforeEach
	void startServerAndConsumer() {
		if (!started) {
			server.start();
			started = true;
		}
		// The group id is this instance's default toString(), so each test reads under a group of
		// its own and, with earliest reset, from the topic's start; messages() filters out the
		// records of earlier tests by device id.
		consumer = new KafkaConsumer<>(Map.of(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, broker.getBrokersAsString(),
				ConsumerConfig.GROUP_ID_CONFIG, toString(), ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest"),
				new StringDeserializer(), new StringDeserializer());
		consumer.subscribe(List.of(KDmsTopics.getTopicByDeviceType("TYDJJ")));
	}

	@AfterEach
	void closeConsumer() {
		consumer.close();
	}

	// One frame is a two-byte big-endian count of the UTF-8 bytes, then the bytes themselves. The
	// socket is returned open because closing it ends the device's connection.
	private static Socket send(String text) throws Exception {
		Socket socket = new Socket("127.0.0.1", 17700);
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		out.writeShort(bytes.length);
		out.write(bytes);
		out.flush();
		return socket;
	}

	/** The messages of the given devices on the TYDJJ topic, polled until count arrive or the time is up. */
	private List<IMsg> messages(int count, long millis, String... deviceIds) {
		List<IMsg> found = new ArrayList<>();
		long end = System.currentTimeMillis() + millis;
		// One poll batch can add several records, so the list may end above count; it ends below
		// count only when the time runs out. The consumer keeps its position, so a later call sees
		// only records newer than those an earlier call read.
		while (found.size() < count && System.currentTimeMillis() < end) {
			for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(200))) {
				IMsg msg = JSON.parseObject(record.value(), CacheMsgWrap.class).getMsg();
				if (List.of(deviceIds).contains(msg.getSourceDeviceId())) {
					found.add(msg);
				}
			}
		}
		return found;
	}

	@Test
	void frameBecomesConnectedAndGpsMessagesOnTheTopic() throws Exception {
		// Two GPS records split by the comma, each laid out as lng-lat-time-speed. The second's
		// time 2026x does not parse and its expected params lack worldSeconds, so a bad time drops
		// only that field. Three messages are expected: the connection, then one per record.
		try (Socket socket = send("dev1:113.9-22.5-20261217103000-12,114.0-22.6-2026x-15")) {
			List<IMsg> msgs = messages(3, 30000, "dev1");
			assertEquals(3, msgs.size());
			DeviceConnectionMsg connection = (DeviceConnectionMsg) msgs.get(0);
			assertTrue(connection.isConnected());
			assertEquals("127.0.0.1", connection.getTerminalIp());
			assertEquals("das-1", connection.getDasNodeId());
			DeviceMsg first = (DeviceMsg) msgs.get(1);
			assertEquals("STAFF_GPS", first.getTag());
			// worldSeconds holds the epoch milliseconds of the time, read in the JVM's default
			// zone.
			assertEquals(Map.of("lng", "113.9", "lat", "22.5", "gpsSpeed", "12", "businessDataType", "STAFF_GPS",
					"worldSeconds", new SimpleDateFormat("yyyyMMddHHmmss").parse("20261217103000").getTime()),
					first.getParams());
			assertEquals(Map.of("lng", "114.0", "lat", "22.6", "gpsSpeed", "15", "businessDataType", "STAFF_GPS"),
					((DeviceMsg) msgs.get(2)).getParams());
		}
	}

	@Test
	void silentDeviceIsReportedDisconnectedOnceAndOneWithoutChannelIsDropped() throws Exception {
		try (Socket socket = send("dev3:113.9-22.5-20261217103000-12")) {
			assertEquals(2, messages(2, 30000, "dev3").size());
			// Backdates dev3 to eight minutes and one millisecond ago so the check sees it as
			// silent; ghost never sent a frame, so it has no channel.
			deviceChannelCache.put("dev3", System.currentTimeMillis() - 8 * 60 * 1000L - 1);
			deviceChannelCache.put("ghost", 0L);
			// Run twice: the first run removes dev3 from the cache, so exactly one disconnect
			// message is expected.
			msgResolver.checkDeviceStatus();
			msgResolver.checkDeviceStatus();

			// Asks for two so it waits the full five seconds, showing that nothing more arrives.
			List<IMsg> msgs = messages(2, 5000, "dev3", "ghost");
			assertEquals(1, msgs.size());
			assertEquals("dev3", msgs.get(0).getSourceDeviceId());
			assertFalse(((DeviceConnectionMsg) msgs.get(0)).isConnected());
			assertNull(deviceChannelCache.get("dev3"));
			assertNull(deviceChannelCache.get("ghost"));
			// The same method must also be registered with the scheduler.
			assertTrue(scheduledTasks.getScheduledTasks().stream()
					.anyMatch(task -> task.toString().endsWith("MsgResolver.checkDeviceStatus")));
		}
	}

	@Test
	void closedConnectionIsLogged(CapturedOutput output) throws Exception {
		Socket socket = send("dev4:113.9-22.5-20261217103000-12");
		assertEquals(2, messages(2, 30000, "dev4").size());
		socket.close();
		long end = System.currentTimeMillis() + 10000;
		// Polls the log for up to ten seconds, since the server notices the close on its own
		// thread.
		while (!output.getAll().contains("is inActive") && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue(output.getAll().contains("is inActive"));
	}
}
