package stubs;

import org.springframework.kafka.test.EmbeddedKafkaZKBroker;

/**
 * Stand-in launcher: starts the real Kafka broker (with its ZooKeeper), from Maven Central, on
 * 127.0.0.1:9092 until the process is stopped.
 */
public class KafkaBroker {
	public static void main(String[] args) throws Exception {
		EmbeddedKafkaZKBroker broker = new EmbeddedKafkaZKBroker(1).kafkaPorts(9092);
		broker.afterPropertiesSet();
		System.out.println("Kafka broker on " + broker.getBrokersAsString());
		Thread.currentThread().join();
	}
}
