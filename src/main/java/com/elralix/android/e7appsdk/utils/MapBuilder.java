/*
 * Turns parallel arrays of keys and values into a map that keeps insertion order.
 */
package com.elralix.android.e7appsdk.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {

    /**
     * Pairs keys[i] with values[i], keeping the keys' order.
     */
    public static Map<String, Object> buildMap(String[] keys, Object[] values) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // The loop is sized by keys, so fewer values throws ArrayIndexOutOfBoundsException. A
        // repeated key keeps its first place but takes the last value.
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }
}
