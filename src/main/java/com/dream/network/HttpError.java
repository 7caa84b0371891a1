package com.dream.network;

/**
 * A failed request: the reason and a code (1 = no body, 2 = a body that is not a JSON object,
 * 0 = the request itself failed).
 */
public class HttpError {

    private String message;
    private int code;

    public HttpError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }
}
