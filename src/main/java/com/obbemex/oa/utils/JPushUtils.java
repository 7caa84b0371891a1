/*
 * Each call takes the next sequence number, which JPush hands back with its result so separate
 * alias calls can be told apart.
 */
package com.obbemex.oa.utils;

import com.obbemex.oa.App;

import cn.jpush.android.api.JPushInterface;

/**
 * The push alias of this device; "" clears it.
 */
public class JPushUtils {

    private static int sequence;

    public static void setMsgSetAlias(String alias) {
        if (alias == null || alias.isEmpty()) {
            JPushInterface.deleteAlias(App.getAppContext(), ++sequence);
        } else {
            JPushInterface.setAlias(App.getAppContext(), ++sequence, alias);
        }
    }
}
