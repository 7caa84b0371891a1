/* Stand-in for okhttputils (com.zhy.http.okhttp.request.RequestCall): runs the GET on OkHttp 3's
 * threads; the callback turns the response into its result there and hears of it on the main thread. */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final String url;

    public RequestCall(String url) {
        this.url = url;
    }

    public <T> void execute(final Callback<T> callback) {
        final com.squareup.okhttp.Request legacy = legacyRequest();
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {   // null or malformed url
            fail(callback, legacy, e);
            return;
        }
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, legacy, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("request failed, response code " + response.code());
                    final T result = callback.parseNetworkResponse(response);
                    OkHttpUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, legacy, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** The request as okhttputils' callbacks name it (an OkHttp 2 Request); null for a malformed url. */
    private com.squareup.okhttp.Request legacyRequest() {
        try {
            return new com.squareup.okhttp.Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void fail(final Callback<?> callback, final com.squareup.okhttp.Request request, final Exception e) {
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }
}
