package com.dream.network.request;

import com.dream.network.HttpError;

/**
 * Receives a StringRequest's body: onAsyncResponse on the network thread, then onResponse on the
 * main thread; failures reach onFailure on the main thread.
 */
public abstract class StringRequesetListener {

    public abstract void onResponse(String response);

    public abstract void onFailure(HttpError error);

    public void onAsyncResponse(String response) {
    }
}
