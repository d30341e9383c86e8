/*
 * Keeps, for each device id, the millisecond time of that device's last decoded frame. MsgResolver
 * writes an entry on every frame, and its per-minute check reads and removes entries.
 */
package com.valdanix.tydj.das;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class DeviceChannelCache {
    private Cache<String, Long> channelCache;

    public DeviceChannelCache() {
        // Once the cache holds one million entries, Guava evicts entries by itself, and an evicted
        // device is no longer covered by the timeout check.
        channelCache = CacheBuilder.newBuilder().maximumSize(1_000_000L).concurrencyLevel(16).build();
    }

    public Long get(String deviceId) {
        return channelCache.getIfPresent(deviceId);
    }

    public void put(String deviceId, Long time) {
        channelCache.put(deviceId, time);
    }

    public void remove(String deviceId) {
        channelCache.invalidate(deviceId);
    }

    public boolean containsKey(String deviceId) {
        return channelCache.getIfPresent(deviceId) != null;
    }

    public long size() {
        return channelCache.size();
    }

    /**
     * The map is a live view of the cache, so removals made while iterating it go straight through
     * to the cache.
     */
    public Map<String, Long> asMap() {
        return channelCache.asMap();
    }
}
