/*
 * Builds and sends one request per execute call through a shared OkHttpClient. Parameters from
 * setPostParameters and addPostParameter go into the query for GET or a form body for POST. The
 * enqueued call reports back through the abstract onResponse or onFailure, both on an OkHttp
 * worker thread; postOnMain lets subclasses move work to the UI thread.
 */
package com.dream.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One HTTP request over OkHttp: method 0 is GET (parameters in the query), 1 is POST (parameters
 * form-encoded). The response arrives on an OkHttp thread; subclasses hand it to the main thread
 * with postOnMain.
 */
public abstract class HttpRequest<T> {

    /**
     * One client for all requests, so connections and threads are shared. It allows 15 seconds to
     * connect and 30 to read.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int method;
    private final String url;
    private final HashMap<String, String> params = new HashMap<>();

    public HttpRequest(int method, String url, T reference) {
        this.method = method;
        this.url = url;
    }

    public abstract void onResponse(Response response);

    public abstract void onFailure(HttpError error);

    public String getUrl() {
        return url;
    }

    public void postOnMain(Runnable runnable) {
        MAIN.post(runnable);
    }

    public void setPostParameters(HashMap<String, String> parameters) {
        // Replaces rather than merges; null just empties the map.
        params.clear();
        if (parameters != null) {
            params.putAll(parameters);
        }
    }

    public void addPostParameter(String key, String value) {
        params.put(key, value);
    }

    public void execute() {
        Request.Builder builder = new Request.Builder();
        // Only 1 selects POST; 0 and any other value build a GET.
        if (method == 1) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are sent as empty fields rather than dropped.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            builder.url(url).post(form.build());
        } else {
            // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse. This happens
            // on the caller's thread, before anything is sent.
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                query.addQueryParameter(e.getKey(), e.getValue());
            }
            builder.url(query.build());
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures get code 0; a null exception message becomes the text "null".
                HttpRequest.this.onFailure(new HttpError(String.valueOf(e.getMessage()), 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    HttpRequest.this.onResponse(response);
                } finally {
                    // The response is closed once onResponse returns, so subclasses must read the
                    // body inside onResponse and not hand the Response to another thread.
                    response.close();
                }
            }
        });
    }
}
