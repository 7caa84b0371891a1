package com.dream.base.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Reads a whole reply (code, msg, result) with Gson; null when the text does not parse.
 */
public class JsonParse {

    public static <T> T parseWithHeader(String json, Type type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
