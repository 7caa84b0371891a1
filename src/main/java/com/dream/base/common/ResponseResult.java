package com.dream.base.common;

/**
 * A server reply read with Gson: an integer code (0 = success), a message and a typed result.
 */
public class ResponseResult<T> {

    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
