/*
 * Robolectric UI tests of group chats. Each test logs in by mobile number and drives screens
 * through `phone` taps on view ids or visible text. It then checks three things: the fake server's
 * "groups" rows, the IM client's stored messages, and the current activity. `members` and
 * `lastNotice` read back what the server and the IM store recorded after each step.
 * `openGroupInfo` is the shared route from the main screen to a group's information screen.
 */
package com.obbemex.oa.message;

import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.message.activity.AiTeActivity;
import com.obbemex.oa.message.activity.ChangeGroupnameActivity;
import com.obbemex.oa.message.activity.CutGroupPersonActivity;
import com.obbemex.oa.message.activity.GroupChatActivity;
import com.obbemex.oa.message.activity.GroupInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.GroupNotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Group chats: starting one, chatting, and the group's information screen (g1: 张伟 its creator, 李娜, 王芳). */
public class GroupChatTest extends MessageTestBase {

    /**
     * The conversation type passed to `messages` and `getConversation` for every group lookup.
     */
    private static final Conversation.ConversationType GROUP = Conversation.ConversationType.GROUP;

    /**
     * Returns the group row's members array as JSON text, e.g. ["u1","u2","u4"], so assertions
     * compare both order and quoting exactly.
     */
    private String members(String group) {
        return server.find("groups", "group_uuid", group).get("members").toString();
    }

    /**
     * Casts the newest message to a group notice, so it must be called before any text is sent: a
     * text last gives a ClassCastException, and an empty list gives an index error.
     */
    private String lastNotice(String group) {
        List<Message> list = messages(GROUP, group);
        return ((GroupNotificationMessage) list.get(list.size() - 1).getContent()).getOperation();
    }

    /** From the main screen's search: the group's chat, then its information. */
    private void openGroupInfo() {
        // The search hit 项目讨论组 is the chat that the later assertions treat as g1.
        phone.tap("msg_search");
        phone.type("nav_et_search", "项目");
        phone.tap("项目讨论组");
        assertTrue(phone.current() instanceof GroupChatActivity);
        phone.tap("title_right_icon");
        assertTrue(phone.current() instanceof GroupInfoActivity);
    }

    @Test
    public void aGroupOfChosenColleaguesChatsAndMentions() {
        logInAs("13800000001");
        phone.tap("message_right_img");
        phone.tap("ll_jump");            // 研发部
        // A "#n" suffix picks the nth matching view, as the add cell being round_image#4 after
        // three members shows.
        phone.tap("cb_choose#2");        // 李娜
        phone.back();
        phone.tap("ll_jump#3");          // 行政部
        phone.tap("cb_choose");          // 陈静
        phone.back();
        phone.tap("tv_complete");
        assertTrue(phone.current() instanceof GroupChatActivity);
        // The title joins member names with 、 and appends the count in parentheses.
        assertEquals("张伟、李娜、陈静(3)", text("title_text"));
        // Index 1 is the row added after the table's first row, i.e. the group just created.
        JsonObject group = server.table("groups").get(1).getAsJsonObject();
        String id = group.get("group_uuid").getAsString();
        // The creator comes first, then the picks in the order they were ticked.
        assertEquals("[\"u1\",\"u2\",\"u4\"]", members(id));
        assertEquals("Create", lastNotice(id));
        send("欢迎大家");
        phone.type("rc_edit_text", "@");
        assertTrue(phone.current() instanceof AiTeActivity);
        // The mention picker does not list the logged-in sender.
        assertFalse(shown("张伟"));
        phone.tap("陈静");
        // The chosen name is inserted with a trailing space so typing can continue.
        assertEquals("@陈静 ", text("rc_edit_text"));

        // `logInAs` logs the creator out through settings before 陈静 logs in.
        logInAs("13800000004");
        assertTrue(shown("张伟、李娜、陈静") && shown("欢迎大家"));
        phone.tap("欢迎大家");
        assertEquals("张伟、李娜、陈静(3)", text("title_text"));
    }

    @Test
    public void theCreatorAddsRemovesAndRenames() {
        logInAs("13800000001");
        openGroupInfo();
        assertEquals("群组信息(3)", text("title_text"));
        phone.tap("round_image#4");      // the add cell after the three members
        phone.tap("ll_jump#3");          // 行政部
        phone.tap("cb_choose");          // 陈静
        phone.tap("tv_complete");
        assertEquals("添加成功", toast());
        // u4 is appended after the existing three members.
        assertEquals("[\"u1\",\"u2\",\"u3\",\"u4\"]", members("g1"));
        assertEquals("Add", lastNotice("g1"));
        assertEquals("群组信息(4)", text("title_text"));

        // With four members the add cell is #5, so the remove cell is #6.
        phone.tap("round_image#6");      // the remove cell
        assertTrue(phone.current() instanceof CutGroupPersonActivity);
        phone.tap("cb_choose#2");        // 王芳
        phone.tap("title_right_text");
        assertEquals("移除成功", toast());
        assertEquals("[\"u1\",\"u2\",\"u4\"]", members("g1"));
        // Each membership change leaves its own notice, so the newest is now "Kicked" rather than
        // "Add".
        assertEquals("Kicked", lastNotice("g1"));

        phone.tap("tv_group_name");
        assertTrue(phone.current() instanceof ChangeGroupnameActivity);
        // A name of only spaces is rejected as empty.
        phone.type("et_groupname", "  ");
        phone.tap("title_right_text");
        assertEquals("请输入名称", toast());
        phone.type("et_groupname", "周会小组");
        phone.tap("title_right_text");
        assertEquals("修改成功", toast());
        assertEquals("周会小组", text("tv_group_name"));
        assertEquals("周会小组", server.find("groups", "group_uuid", "g1").get("group_name").getAsString());
        assertEquals("Rename", lastNotice("g1"));
    }

    @Test
    public void onlyTheCreatorRemovesMembers() {
        logInAs("13800000002");
        openGroupInfo();
        // The grid holds 3 members plus the add cell; a non-creator gets no remove cell.
        assertEquals(4, ((GridView) phone.find("group_user_head")).getAdapter().getCount());   // 3 members and add, no remove
        // Opens the remove screen directly with the group_uuid extra, since no cell leads there.
        phone.open(new Intent(RuntimeEnvironment.getApplication(), CutGroupPersonActivity.class).putExtra("group_uuid", "g1"));
        phone.tap("cb_choose#2");        // 王芳
        phone.tap("title_right_text");
        // The server list is unchanged and the screen does not close.
        assertEquals("[\"u1\",\"u2\",\"u3\"]", members("g1"));
        assertTrue(phone.current() instanceof CutGroupPersonActivity);
    }

    @Test
    public void aMemberPinsMutesSearchesClearsAndQuits() {
        logInAs("13800000002");
        openGroupInfo();
        // Returns to the chat so a message exists to find and clear.
        phone.back();
        send("周会改到周三");
        phone.tap("title_right_icon");
        phone.tap("sb_puttop");
        phone.tap("sb_nonotice");
        // Pin and do-not-disturb are read back from the IM client, not from the switches.
        Conversation c = RongIMClient.getInstance().getConversation(GROUP, "g1");
        assertTrue(c.isTop());
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, c.getNotificationStatus());
        phone.tap("ll_search_message");
        phone.type("nav_et_search", "周三");
        assertTrue(shown("周会改到周三"));
        phone.back();
        phone.tap("ll_clear_message");
        phone.tap("确定");
        assertEquals("清除成功", toast());
        assertTrue(messages(GROUP, "g1").isEmpty());

        phone.tap("tv_quit");
        phone.tap("确定");
        assertEquals("移除成功", toast());
        // Quitting removes the logged-in member u2, leaves the app on the main screen and deletes
        // the local conversation.
        assertEquals("[\"u1\",\"u3\"]", members("g1"));
        assertTrue(phone.current() instanceof MainActivity);
        assertNull(RongIMClient.getInstance().getConversation(GROUP, "g1"));
    }
}
