package com.dream.base.common;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters: the MD5 of "key=value" pairs in key order, joined by "&".
 */
public class StringUtil {

    public static String parseToSign(HashMap<String, String> parameters) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(parameters).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        return Md5Util.encodeLowerCase(text.toString());
    }
}
