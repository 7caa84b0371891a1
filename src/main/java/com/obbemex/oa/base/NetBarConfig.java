/*
 * Stores the logged-in user and free-form string settings in the private "netbar_config"
 * preferences file, which it reopens through the application context on each call. The user is
 * stored as fastjson text: setUser writes it, getUser parses it back, and isLogin is only a null
 * check on that result. Every write uses commit, which saves synchronously.
 */
package com.obbemex.oa.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.obbemex.oa.App;
import com.obbemex.oa.bean.User;

/**
 * The stored login and small settings, kept in SharedPreferences: the logged-in user (as JSON
 * under "user") and plain strings under their keys.
 */
public class NetBarConfig {

    private static final String USER = "user";

    private static SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences("netbar_config", Context.MODE_PRIVATE);
    }

    public static User getUser() {
        String json = prefs().getString(USER, null);
        // A missing key yields null rather than an empty User, and isLogin depends on that.
        return json == null ? null : JSON.parseObject(json, User.class);
    }

    public static void setUser(User user) {
        if (user == null) {
            clearUser();
        } else {
            prefs().edit().putString(USER, JSON.toJSONString(user)).commit();
        }
    }

    public static void clearUser() {
        prefs().edit().remove(USER).commit();
    }

    public static boolean isLogin() {
        return getUser() != null;
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }
}
