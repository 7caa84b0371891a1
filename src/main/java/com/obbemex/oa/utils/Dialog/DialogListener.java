/*
 * Declares a single no-argument callback, handleMessage, for callers to run.
 */
package com.obbemex.oa.utils.Dialog;

public interface DialogListener {

    /**
     * 点击事件设置
     */
    void handleMessage();
}
