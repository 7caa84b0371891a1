/*
 * Gives the status bar height in pixels and converts dp to pixels.
 */
package com.dream.base.common;

import android.content.Context;

import com.obbemex.oa.utils.DisplayHelper;

/**
 * Screen measures.
 */
public class ScreenUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, which yields a height of
        // 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, float dp) {
        return DisplayHelper.dip2px(context, dp);
    }
}
