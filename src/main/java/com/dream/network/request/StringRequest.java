/*
 * Wraps an HTTP call whose body is handed to a listener as text. A response reaching
 * onResponse(Response) is read by parseString, which also requires the body to parse as a JSON
 * object. Success goes to onResponse(String) and any problem goes to onFailure with an HttpError
 * code. Success triggers two callbacks: onAsyncResponse at once, and onResponse posted to the main
 * thread. Failure is only posted to the main thread, and responses and failures are ignored when
 * the listener is null.
 */
package com.dream.network.request;

import android.util.Log;

import com.dream.base.common.LogUtil;
import com.dream.network.GlobalInit;
import com.dream.network.HttpError;
import com.dream.network.HttpRequest;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

public class StringRequest extends HttpRequest<String> {

    StringRequesetListener m_string_request_listener;

    /**
     * Passes method 0 to the three-argument constructor, which does the real setup.
     */
    public StringRequest(String url, StringRequesetListener req_listener) {
        this(0, url, req_listener);
    }

    public StringRequest(int method, String url,
                         StringRequesetListener req_listener) {
        super(method, url, null);
        m_string_request_listener = req_listener;
    }

    /**
     * With no listener the response is dropped without reading the body. A null response or body
     * reports HttpError code 1, and an unparseable body reports code 2. Both go through onFailure,
     * so they reach the listener on the main thread.
     */
    @Override
    public void onResponse(Response response) {
        if (m_string_request_listener != null) {
            if (response != null && response.body() != null) {
                String txt_resp = parseString(response);
                if (txt_resp == null) {
                    onFailure(new HttpError("", 2));
                } else {
                    if (GlobalInit.APP_DEBUG) {
                        Log.d("CommonHttpRequest", "Http StringRequest Response："
                                + txt_resp);
                    }
                    onResponse(txt_resp);
                }
            } else
                onFailure(new HttpError("", 1));
        }
    }

    // Returns null when the body can't be read or isn't valid JSON
    protected String parseString(Response response) {
        if (response == null) {
            return null;
        }
        String txt_resp = null;
        try {
            // OkHttp's string() consumes the body, so it can be read only once here; the raw text,
            // not the formatted copy, is what gets returned.
            txt_resp = response.body().string();
            // Parsing doubles as the validity check: a JSON array or plain text throws, is caught
            // below and ends in the null return, even though the body was read successfully.
            String message = new JSONObject(txt_resp).toString(4);
            LogUtil.e("StringRequest", "onResponse:\n URL: "+getUrl()+"\n 返回结果:"+
                    message);
            return txt_resp;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * onAsyncResponse runs on the current thread before onResponse is posted to the main thread.
     * There is no null check here; the only shown caller checks the listener first.
     */
    protected void onResponse(final String result) {
        m_string_request_listener.onAsyncResponse(result);
        postOnMain(new Runnable() {
            @Override
            public void run() {
                m_string_request_listener.onResponse(result);
            }
        });

    }

    /**
     * Unlike the success path, failure has no immediate callback; only the listener's onFailure
     * runs, posted to the main thread.
     */
    @Override
    public void onFailure(final HttpError e) {

        if (m_string_request_listener != null) {
            postOnMain(new Runnable() {
                @Override
                public void run() {
                    m_string_request_listener.onFailure(e);
                }
            });
        }
    }
}
