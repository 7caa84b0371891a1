/*
 * Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): the push service can't be had,
 * so this only keeps the alias that the app sets, as the SDK would register it for the device.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String alias = "";

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = "";
    }

    public static String getAlias() {
        return alias;
    }
}
