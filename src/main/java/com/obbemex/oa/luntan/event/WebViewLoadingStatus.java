package com.obbemex.oa.luntan.event;

/**
 * Whether the post page finished loading (true) or failed (false).
 */
public class WebViewLoadingStatus {
    private final boolean success;

    public WebViewLoadingStatus(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
