package com.obbemex.oa.luntan.entity;

/**
 * Reply wrapper of the Retrofit services: the typed data.
 */
public class Result<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
