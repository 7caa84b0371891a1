package com.obbemex.oa.utils;

/**
 * Hears which letter of a letter ruler (view.RulerWidget) is touched.
 */
public interface OnTouchingLetterChangedListener {
    void onTouchingLetterChanged(String s);
}
