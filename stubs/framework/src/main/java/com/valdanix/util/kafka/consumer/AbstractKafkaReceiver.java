package com.valdanix.util.kafka.consumer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.errors.WakeupException;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the maker's framework class, written from this project's callers: a Kafka consumer
 * that the subclass configures and subscribes, polled on its own thread between start and stop.
 */
public abstract class AbstractKafkaReceiver {
	private static final Logger LOG = LoggerFactory.getLogger(AbstractKafkaReceiver.class);

	private KafkaConsumer<String, String> consumer;
	private Thread pollThread;
	private volatile boolean running;

	protected abstract void subscribe(KafkaConsumer<String, String> consumer);

	protected abstract void config(ReceiverConfig config);

	public abstract void process(ConsumerRecord<String, String> record);

	protected void subscribeTopics(String[] topics) {
		consumer.subscribe(Arrays.asList(topics));
	}

	public void start() {
		ReceiverConfig config = new ReceiverConfig();
		config(config);
		consumer = new KafkaConsumer<>(Map.of(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, config.getKafkaServers(),
				ConsumerConfig.GROUP_ID_CONFIG, config.getGroupId(), ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest"),
				new StringDeserializer(), new StringDeserializer());
		subscribe(consumer);
		running = true;
		pollThread = new Thread(this::poll, getClass().getSimpleName());
		pollThread.start();
	}

	public void stop() throws InterruptedException {
		running = false;
		consumer.wakeup();
		pollThread.join();
	}

	private void poll() {
		try {
			while (running) {
				for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofSeconds(1))) {
					try {
						process(record);
					} catch (RuntimeException e) {
						LOG.error("process failed, record = {}", record, e);
					}
				}
			}
		} catch (WakeupException e) {
			LOG.info("{} stopped", getClass().getSimpleName());
		} finally {
			consumer.close();
		}
	}
}
