package com.valdanix.tydj.data.utils;

import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;

public class CheckMapUtils {

    /**
     * Throws, naming the key, when one of the keys has no value in the map.
     */
    public static void checkKeyValueNotNull(Map<String, Object> map, List<String> keys) {
        for (String key : keys) {
            Preconditions.checkState(map.get(key) != null, "%s 不能为空", key);
        }
    }
}
