/*
 * Chains put calls; build hands out the builder's own map, so later puts still change it.
 */
package com.draveno.common.server;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数，build 返回可以继续修改的 Map
 */
public class MapBuilder {
    private final Map<String, Object> mMap = new HashMap<>();

    public static MapBuilder factory() {
        return new MapBuilder();
    }

    public MapBuilder put(String key, Object value) {
        mMap.put(key, value);
        return this;
    }

    public Map<String, Object> build() {
        return mMap;
    }
}
