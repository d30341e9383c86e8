/*
 * Ties the Kafka receiver to the Spring lifecycle, starting it once the application is ready and
 * stopping it when the context closes. Each record the receiver consumes comes back here through
 * handleMessage. There it is logged, parsed with fastjson into a CacheMsgWrap, and the wrapped
 * IMsg is handed to processMsg.
 */
package com.valdanix.tydj.data;

import com.alibaba.fastjson.JSON;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

@Service
public class TydjDataService {
  private static Logger logger = LoggerFactory.getLogger(TydjDataService.class);

  // Lazy, because TydjDataReceiver depends on this service in turn.
  @Lazy
  @Autowired
  private TydjDataReceiver tydjDataReceiver;

  /**
   * Starting only on ApplicationReadyEvent ensures records are consumed after the whole context,
   * including this service, is initialised.
   */
  @EventListener(ApplicationReadyEvent.class)
  public void subscribe() {
    tydjDataReceiver.start();
  }

  @EventListener(ContextClosedEvent.class)
  public void unsubscribe() throws InterruptedException {
    tydjDataReceiver.stop();
  }


  public void handleMessage(String topic, String jsonMsg) {
    // The full payload is logged at info level for every record.
    logger.info("received published msg.  topic:{}\n{}", topic, jsonMsg);

    // fastjson returns null for null or empty text, so an empty record value ends here without
    // further work.
    CacheMsgWrap msgWrap = JSON.parseObject(jsonMsg, CacheMsgWrap.class);
    if (msgWrap == null) {
      logger.error("received msg is not CacheMsgWrap type");
      return;
    }

    // A message that parses but has no msg field yields a wrapper with a null msg, rejected below.
    IMsg msg = msgWrap.getMsg();

    if (msg == null) {
      logger.error("received DeviceMessage is null");
      return;
    }

    processMsg(msg);

  }

  private void processMsg(IMsg msg) {

  }

}
