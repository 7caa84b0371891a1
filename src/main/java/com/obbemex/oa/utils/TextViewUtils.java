package com.obbemex.oa.utils;

import android.widget.TextView;

/**
 * Small text helpers for list rows.
 */
public class TextViewUtils {

    /** Sets the text, showing nothing for null. */
    public static void setText(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }

    /** A byte count as StringUtils.getFormatSize writes it, e.g. 1536 gives "1.50KB". */
    public static String toReadableFileSize(long size) {
        return StringUtils.getFormatSize(size);
    }
}
