/*
 * Wraps a string-keyed map in an org.json JSONObject through one static call that keeps no state.
 */
package com.elralix.android.e7appsdk.utils;

import org.json.JSONObject;

import java.util.Map;

public class JSONBuilder {

    /**
     * A JSON object of the map; values that are maps become nested objects.
     */
    public static JSONObject buildJSON(Map<String, Object> map) {
        return new JSONObject(map);
    }
}
