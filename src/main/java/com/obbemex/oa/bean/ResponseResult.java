package com.obbemex.oa.bean;

import org.json.JSONObject;

/**
 * A server reply: code ("0" = success), msg, and the result object as org.json.
 */
public class ResponseResult {

    private String code;
    private String msg;
    private JSONObject result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JSONObject getResult() {
        return result;
    }
}
