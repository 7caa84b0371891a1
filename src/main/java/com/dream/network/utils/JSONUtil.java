/*
 * Turns a map into JSON object text with org.json.
 */
package com.dream.network.utils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Map to JSON text.
 */
public class JSONUtil {

    public static String toJson(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
