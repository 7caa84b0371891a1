/*
 * Exposes two methods to a WebView's JavaScript and turns each call into an event posted through
 * EventBusManager, carrying the string the page passed.
 */
package com.obbemex.oa.common;

import android.webkit.JavascriptInterface;

import com.obbemex.oa.base.EventBusManager;
import com.obbemex.oa.luntan.event.H5ShopNameClickEvent;
import com.obbemex.oa.luntan.event.WebViewImagesEvent;

public class JsIntention {
    private String TAG = "JsIntention";

    /** 点击商家/同事，h5回调到本地,这里是商家名称点击*/
    @JavascriptInterface
    public void click_business_name(String uuid) {
        EventBusManager.getInstance().post(new H5ShopNameClickEvent(uuid));
    }
    @JavascriptInterface
    public void webViewImagesStr(String str) {
        EventBusManager.getInstance().post(new WebViewImagesEvent(1, str));
    }
}
