package com.obbemex.oa.utils;

import com.obbemex.oa.bean.User;

/**
 * Message push settings for the logged-in user.
 */
public class DebugUtils {

    /**
     * Pushes reach the user under the alias of their user_uuid.
     */
    public static void setMsgSetAlias(User user) {
        JPushUtils.setMsgSetAlias(user == null ? "" : user.getUser_uuid());
    }
}
