/*
 * Both static methods hand the change to RongIM, which applies it asynchronously, and report only
 * failures, as a short toast on the given activity; success is silent and its result unused.
 */
package com.obbemex.oa.message.activity;

import android.app.Activity;

import com.obbemex.oa.utils.ToastHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Conversation settings kept by RongIM: pinned on top, and do-not-disturb.
 */
public class OperationRong {

    /**
     * 会话置顶
     */
    public static void setConversationTop(final Activity activity, Conversation.ConversationType type, String targetId, boolean top) {
        // Returns at once; top false unpins, and the callback keeps the activity referenced until
        // RongIM answers.
        RongIM.getInstance().setConversationToTop(type, targetId, top, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The error code's own message is appended, so the user sees RongIM's reason.
                ToastHelper.shortShow(activity, "设置失败：" + errorCode.getMessage());
            }
        });
    }

    /**
     * 消息免打扰: true mutes the conversation, false lets it notify again.
     */
    public static void setConverstionNotif(final Activity activity, Conversation.ConversationType type, String targetId, boolean mute) {
        Conversation.ConversationNotificationStatus status = mute
                ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                : Conversation.ConversationNotificationStatus.NOTIFY;
        // onSuccess receives the status now in force, which nothing here reads; failures toast
        // just as in setConversationTop.
        RongIM.getInstance().setConversationNotificationStatus(type, targetId, status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus status) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastHelper.shortShow(activity, "设置失败：" + errorCode.getMessage());
            }
        });
    }
}
