/*
 * Wraps static calls to the RongIM SDK. connect opens the IM connection and, on success, puts the
 * logged-in user and the d_uuid account into the user-info cache, then asks the main activity to
 * refresh its count. setUserInfo, setGroupInfo and setGroupUserInfo each register a provider that
 * answers only for the object passed in, then push that object into the SDK cache. RongLogout
 * disconnects and logs out, then removes the conversations keyed by one id.
 */
package com.obbemex.oa.utils;

import android.net.Uri;
import android.util.Log;

import com.dream.base.BaseApplication;
import com.obbemex.oa.App;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.base.NetBarConfig;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongYunConnectUtils {

    public static final String TAG = "RongYunConnectUtils";

    //初始化
    public static void connect(String token) {
        Log.e(TAG, "connect:  准备调用token");
        // The connection is attempted only when the package name equals the name
        // App.getCurProcessName reports for the application context; otherwise no callback is
        // registered.
        if (BaseApplication.getInstance().getApplicationInfo().packageName.
                equals(App.getCurProcessName(BaseApplication.getInstance().getApplicationContext()))) {
            Log.e(TAG, "connect:  开始调用");
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                    Log.d(TAG, "Connection--onTokenIncorrect");
                }

                @Override
                public void onSuccess(String userid) {
                    Log.d(TAG, "Connection--onSuccess" + userid);
                    Log.d(TAG, "Connection--onSuccess" + NetBarConfig.getUser().getD_user_head_pic());
                    // Concatenating with "" turns a null head picture into the text "null" before
                    // parsing; portraitUri returns a null Uri instead.
                    UserInfo userInfo = new UserInfo(NetBarConfig.getUser().getUser_uuid(), NetBarConfig.getUser().getD_user_name(), Uri.parse("" + NetBarConfig.getUser().getD_user_head_pic()));
                    RongYunConnectUtils.setUserInfo(userInfo);

                    // The d_uuid account gets a fixed display name and portrait through the cache
                    // alone, with no provider registered for it.
                    UserInfo userInfo2 = new UserInfo(NetBarConfig.getUser().getD_uuid(), "审批",
                            Uri.parse("http://files.example/1e4a87cd-4b20-4c80-a1aa-acdfa3123f75"));
                    RongIM.getInstance().refreshUserInfoCache(userInfo2);
                    // MainActivity.mainActivity is a static field; the count refresh is skipped
                    // while it is null.
                    if (MainActivity.mainActivity != null) {
                        MainActivity.mainActivity.setCount();
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d(TAG, "Connection--onError--code--" + errorCode);
                }
            });
        }
    }

    /** A user's picture address as an IM portrait; null when the user has none. */
    public static Uri portraitUri(String headPic) {
        return headPic == null ? null : Uri.parse(headPic);
    }

    /**
     * 为用户刷新用户实体类
     */
    public static boolean setUserInfo(final UserInfo userInfo) {
        // A one-element array lets the anonymous provider set a flag that the method reads back.
        // The result is true only if the SDK called the provider before refreshUserInfoCache
        // returned; a later call still sets the flag, but only after the value has been returned.
        final boolean[] isSuccess = {false};
        // The provider answers for this one user only; other ids come from the cache.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                isSuccess[0] = true;
                return s.equals(userInfo.getUserId()) ? userInfo : null;
            }
        }, true);
        RongIM.getInstance().refreshUserInfoCache(userInfo);
        return isSuccess[0];
    }

    /**
     * 刷新群组
     */
    public static boolean setGroupInfo(final Group group) {
        // Same flag pattern as setUserInfo: true only if the provider ran before
        // refreshGroupInfoCache returned.
        final boolean[] isSuccess = {false};
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String s) {
                isSuccess[0] = true;
                // Returns null for any group id other than the one passed in.
                return s.equals(group.getId()) ? group : null;
            }
        }, true);
        RongIM.getInstance().refreshGroupInfoCache(group);
        return isSuccess[0];
    }

    /**
     * 刷新群用户
     */

    public static boolean setGroupUserInfo(final GroupUserInfo groupUserInfo) {
        final boolean[] isSuccess = {false};
        // The provider answers for this one member of this one group only.
        RongIM.setGroupUserInfoProvider(new RongIM.GroupUserInfoProvider() {

            @Override
            public GroupUserInfo getGroupUserInfo(String s, String s1) {
                isSuccess[0] = true;
                return s.equals(groupUserInfo.getGroupId()) && s1.equals(groupUserInfo.getUserId()) ? groupUserInfo : null;
            }
        }, true);
        RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
        return isSuccess[0];
    }

    /**
     * 注销
     */
    public static void RongLogout(String friendID) {
        // The same id is removed both as a private conversation and as a group conversation.
        RongIM.getInstance().disconnect();
        RongIM.getInstance().logout();
        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, friendID);
        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, friendID);
    }


    /**
     * 加入黑名单
     */
    public static void RongAddBlack(String friendID) {
        // With a null callback, the caller gets no result from the blacklist call.
        RongIM.getInstance().addToBlacklist(friendID, null);
    }

    /**
     * 移除黑名单
     */
    public static void RongRemoveBlack(String friendID) {
        RongIM.getInstance().removeFromBlacklist(friendID, null);
    }


}
