/*
 * Packs a url and a request body under the two keys that WebTaskHandler reads back from its params
 * map.
 */
package com.elralix.android.e7appsdk.utils;

import java.util.HashMap;
import java.util.Map;

public class WebParamsMapBuilder {
    public static final String KEY_URL = "url";
    public static final String KEY_DATA = "data";

    public static Map<String, String> buildParams(String url, String data) {
        // Each call makes a fresh map, and a null url or null data is stored as given.
        Map<String, String> params = new HashMap<String, String>();
        params.put(KEY_URL, url);
        params.put(KEY_DATA, data);
        return params;
    }
}
