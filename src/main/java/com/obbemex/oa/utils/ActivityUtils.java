/*
 * Starts screens from a given Activity without finishing it, except in the login switch, which
 * goes through AppManager first.
 */
package com.obbemex.oa.utils;

import android.app.Activity;
import android.content.Intent;

import com.dream.base.AppManager;
import com.obbemex.oa.login.activity.LoginActivity;

/**
 * Screen switches.
 */
public class ActivityUtils {

    public static void switchTo(Activity activity, Class<? extends Activity> target) {
        activity.startActivity(new Intent(activity, target));
    }

    /**
     * Closes every open screen and opens the login screen.
     */
    public static void switchToLogin(Activity activity) {
        AppManager.getAppManager().finishAllActivity();
        // The passed activity is still used as the context to start the login screen.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
