package com.obbemex.oa.utils;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class DisplayHelper {

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
