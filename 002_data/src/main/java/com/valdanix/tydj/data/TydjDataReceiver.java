/*
 * Consumes Kafka records from the single topic mapped from device type TYDJJ and passes each
 * record's topic and string value to TydjDataService.handleMessage. It overrides the
 * AbstractKafkaReceiver hooks, supplying broker and group settings from properties and the topic
 * list. TydjDataService starts and stops it.
 */
package com.valdanix.tydj.data;

import com.valdanix.dms.KDmsTopics;
import com.valdanix.util.kafka.consumer.AbstractKafkaReceiver;
import com.valdanix.util.kafka.consumer.ReceiverConfig;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class TydjDataReceiver extends AbstractKafkaReceiver {

    @Autowired
    private TydjDataService tydjDataService;

    @Value("${kafka.bootstrap.servers}")
    private String brokers;

    @Value("${kafka.group.id}")
    private String groupId;


    @Override
    protected void subscribe(KafkaConsumer<String, String> consumer) {
        // Subscription goes through the inherited subscribeTopics, so the consumer argument is not
        // used here.
        String[] topics = new String[]{KDmsTopics.getTopicByDeviceType("TYDJJ")};
        this.subscribeTopics(topics);
    }

    @Override
    protected void config(ReceiverConfig config) {
        config.setKafkaServers(brokers);
        config.setGroupId(groupId);

    }

    @Override
    public void process(ConsumerRecord<String, String> record) {
        String topic = record.topic();
        String value = record.value();
        // The raw value is passed on unchanged; parsing and null checks happen in the service.
        tydjDataService.handleMessage(topic, value);
    }

}
