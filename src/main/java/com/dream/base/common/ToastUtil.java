package com.dream.base.common;

import android.content.Context;

import com.obbemex.oa.utils.ToastHelper;

/**
 * Short toasts, as ToastHelper shows them.
 */
public class ToastUtil {

    public static void showShort(Context context, String msg) {
        ToastHelper.shortShow(context, msg);
    }
}
