/* Stand-in for okhttputils (com.zhy.http.okhttp.callback.Callback): turns a response into a result
 * (on OkHttp's thread) and hears of the result, the progress or the failure (on the main thread). */
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

import okhttp3.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);

    /** Progress from 0 to 1. */
    public void inProgress(float progress) {
    }
}
