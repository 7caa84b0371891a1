/*
 * Click listener that hands each click unchanged to the listener given at construction, holding
 * the activity and request code beside it.
 */
package com.obbemex.oa.common;

import android.app.Activity;
import android.view.View;

/**
 * 封装的View.OnClickListener，点击时直接转发给传入的listener
 */

public class LoginCheckListener implements View.OnClickListener {
    private Activity activity;
    private View.OnClickListener listener;
    private int requestCode;

    public LoginCheckListener(Activity activity, int requestCode, View.OnClickListener l) {
        this.activity = activity;
        this.listener = l;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        // A null listener given to the constructor makes every click throw NullPointerException
        // here.
        listener.onClick(v);
    }

}
