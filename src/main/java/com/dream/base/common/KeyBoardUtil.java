/*
 * Shows or hides the soft keyboard for one EditText; hiding is handed to KeyboardUtil.
 */
package com.dream.base.common;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obbemex.oa.utils.KeyboardUtil;

/**
 * Opens and closes the soft keyboard for one field.
 */
public class KeyBoardUtil {

    public static void openKeybord(EditText editText, Context context) {
        // Focus is requested first because showSoftInput acts on the view holding input focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeybord(EditText editText, Context context) {
        KeyboardUtil.hideSoftKeybord(context, editText);
    }
}
