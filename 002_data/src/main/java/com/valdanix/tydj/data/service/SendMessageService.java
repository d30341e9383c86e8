/*
 * Checks an outgoing message map for required keys and byte lengths, posts it to the configured
 * tydj URL, and turns the remote JSON reply into a Result. The reply's code field decides success
 * or failure.
 */
package com.valdanix.tydj.data.service;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Preconditions;
import com.valdanix.device.util.rest.RestTemplateUtils;
import com.valdanix.dto.Result;
import com.valdanix.tydj.data.config.TydjDataConfig;
import com.valdanix.tydj.data.utils.CheckMapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SendMessageService {

    @Autowired
    private TydjDataConfig tydjDataConfig;

    public Result<?> sendMessage(Map<String, Object> map) throws Exception {
        checkSendMessageParam(map);

        String url = tydjDataConfig.getTydjUrl();
        JSONObject result = RestTemplateUtils.post(url, map);

        // Code "1" means success. The code field is removed first, so callers see only the
        // remaining reply fields. A missing code gives null and is treated as failure.
        String code = result.getString("code");
        result.remove("code");
        if ("1".equals(code)) {
            return Result.newSuccess(result);
        } else {
            return Result.newFaild(result.toString());
        }

    }

    public void checkSendMessageParam(Map<String, Object> map) {
        List<String> keys = new ArrayList<>();
        keys.add("streamingNo");
        keys.add("terminal");
        keys.add("title");
        keys.add("message");
        // The four keys are checked by CheckMapUtils before the String casts below.
        CheckMapUtils.checkKeyValueNotNull(map, keys);
        // Lengths are counted in bytes using the platform default charset, so non-ASCII characters
        // take several bytes. streamingNo must be 30 to 32 bytes: a 31-character ASCII id passes,
        // while a 33-byte one fails.
        Preconditions.checkState(((String) map.get("streamingNo")).getBytes().length < 33,
            "streamingNo 长度不能大于32字节");
        Preconditions.checkState(((String) map.get("streamingNo")).getBytes().length >= 30,
            "streamingNo 长度不能小于30字节");
        // title accepts at most 49 bytes and message at most 599, so a 50-byte title fails here.
        Preconditions.checkState(((String) map.get("title")).getBytes().length < 50,
            "title 长度不能大于50字节");
        Preconditions.checkState(((String) map.get("message")).getBytes().length < 600,
            "message 长度不能大于600字节");
    }
}
