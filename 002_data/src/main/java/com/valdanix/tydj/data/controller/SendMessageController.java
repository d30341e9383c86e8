/*
 * Exposes POST device/data/tydj/sendMessage, which takes a JSON body as a map and delegates
 * validation and forwarding to SendMessageService.
 */
package com.valdanix.tydj.data.controller;

import com.valdanix.dto.Result;
import com.valdanix.tydj.data.service.SendMessageService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("device/data/tydj")
public class SendMessageController {
    private static final Logger LOGGER = LoggerFactory.getLogger(SendMessageController.class);

    @Autowired
    private SendMessageService sendMessageService;

    @PostMapping("sendMessage")
    public Result<?> sendMessage(@RequestBody Map<String, Object> param) {
        // Any exception, such as an IllegalStateException from the length checks or a
        // ClassCastException from a non-string field, becomes a failed Result carrying the
        // exception message rather than an HTTP error status.
        try {
            return sendMessageService.sendMessage(param);
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
            return Result.newFaild(e.getMessage());
        }
    }
}
