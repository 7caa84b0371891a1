package com.obbemex.oa.utils;

import android.widget.TextView;

import java.util.Locale;

/**
 * Small text helpers for list rows.
 */
public class TextViewUtils {

    /** Sets the text, showing nothing for null. */
    public static void setText(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }

    /** A byte count as B, KB, MB or GB, e.g. 1536 gives "1.5 KB". */
    public static String toReadableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = Math.min(units.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return String.format(Locale.CHINA, "%.1f %s", size / Math.pow(1024, group), units[group]).replace(".0 ", " ");
    }
}
