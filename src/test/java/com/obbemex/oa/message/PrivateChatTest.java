/*
 * UI tests of one-to-one chats. A sent text is checked from both sides, with the receiver's unread
 * counts and reply. The chat-info screen's pin, mute, profile, search and clear actions are
 * checked against the IM client's stored conversation and messages.
 */
package com.obbemex.oa.message;

import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.lianxiren.activity.OtherInfoActivity;
import com.obbemex.oa.message.activity.ChatActivity;
import com.obbemex.oa.message.activity.ChatInfoActivity;
import com.obbemex.oa.message.activity.SearchActivity;

import org.junit.Test;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Chatting with one colleague, and the chat's settings. */
public class PrivateChatTest extends MessageTestBase {

    /**
     * The conversation type for every lookup of the chat with u1 or u2.
     */
    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;

    @Test
    public void aTextReachesTheColleagueWhenTheyLogIn() {
        logInAs("13800000001");
        openChatWith("李娜");
        assertTrue(phone.current() instanceof ChatActivity);
        send("下午三点开会");
        assertTrue(shown("下午三点开会"));
        // The input box is emptied after a send.
        assertEquals("", text("rc_edit_text"));
        phone.back();
        assertTrue(phone.current() instanceof MainActivity);
        // The main list shows the partner and the last message.
        assertTrue(shown("李娜") && shown("下午三点开会"));

        logInAs("13800000002");
        // Both unread counters show the one message waiting for 李娜.
        assertEquals("1", text("tv_unread"));
        assertEquals("1", text("rc_unread_message"));
        phone.tap("张伟");
        assertTrue(phone.current() instanceof ChatActivity);
        assertTrue(shown("下午三点开会"));
        // Opening the chat marks its messages read, so the total drops to 0.
        assertEquals(0, RongIMClient.getInstance().getTotalUnreadCount());
        send("收到");
        // Index 1 is the reply, after the received message at index 0, oldest first.
        assertEquals("收到", ((TextMessage) messages(PRIVATE, "u1").get(1).getContent()).getContent());
    }

    @Test
    public void chatInfoPinsMutesAndOpensTheProfile() {
        logInAs("13800000001");
        openChatWith("李娜");
        send("你好");
        phone.tap("title_right_icon");
        assertTrue(phone.current() instanceof ChatInfoActivity);
        assertEquals("李娜", text("tv_username"));
        // The switch id is used as it stands, sb_putttop.
        phone.tap("sb_putttop");
        phone.tap("sb_nonotice");
        // Pin and mute are read back from the IM client.
        assertTrue(RongIMClient.getInstance().getConversation(PRIVATE, "u2").isTop());
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
                RongIMClient.getInstance().getConversation(PRIVATE, "u2").getNotificationStatus());
        phone.tap("rl_info");
        assertTrue(phone.current() instanceof OtherInfoActivity);
        phone.back();
        // Two backs return from the profile through chat info to the chat.
        phone.back();
        assertTrue(shown("title_notify"));   // the chat's title marks it muted
    }

    @Test
    public void chatInfoFindsAndClearsTheHistory() {
        logInAs("13800000001");
        openChatWith("李娜");
        send("合同已发邮箱");
        send("明天见");
        phone.tap("title_right_icon");
        phone.tap("ll_search_message");
        assertTrue(phone.current() instanceof SearchActivity);
        phone.type("nav_et_search", "周报");
        // A query with no hit shows the empty view.
        assertTrue(shown("tv_search_empty"));
        phone.type("nav_et_search", "合同");
        assertFalse(shown("tv_search_empty"));
        // Tapping a hit returns to the chat.
        phone.tap("合同已发邮箱");
        assertTrue(phone.current() instanceof ChatActivity);
        phone.tap("title_right_icon");
        phone.tap("ll_clear_message");
        phone.tap("确定");
        assertEquals("清除成功", toast());
        // Clearing deletes the stored messages, not just the screen's list.
        assertTrue(messages(PRIVATE, "u2").isEmpty());
    }
}
