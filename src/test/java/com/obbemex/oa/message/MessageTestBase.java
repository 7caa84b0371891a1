package com.obbemex.oa.message;

import android.widget.TextView;

import com.obbemex.oa.PhoneTestBase;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.message.activity.ChooseChatContantActivity;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * The message tab's jobs run in one process per test: besides the server, the IM cloud's store and
 * the screens' static state start empty.
 */
public abstract class MessageTestBase extends PhoneTestBase {

    @Before
    public void freshMessages() throws Exception {
        Class<?> cloud = Class.forName("io.rong.imlib.Cloud");
        for (String name : new String[]{"logs", "states", "members", "blacklists", "changeListeners"}) {
            Object value = ReflectionHelpers.getStaticField(cloud, name);
            if (value instanceof Map) ((Map<?, ?>) value).clear(); else ((Collection<?>) value).clear();
        }
        for (String name : new String[]{"users", "groups", "groupUsers"}) {
            ((Map<?, ?>) ReflectionHelpers.getStaticField(RongIM.class, name)).clear();
        }
        for (Field f : NotifyCenter.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == boolean.class) f.setBoolean(null, false);
        }
        ReflectionHelpers.setStaticField(ChooseChatContantActivity.class, "lastClickTime", 0L);
        MainActivity.checked.clear();
    }

    /** Logs in; when someone is logged in already, logs them out first (mine tab, settings). */
    protected void logInAs(String mobile) {
        if (phone.current() != null) {
            while (!(phone.current() instanceof MainActivity)) phone.back();
            phone.tap("bb_mine");
            phone.tap("ll_setting");
            phone.tap("tv_quit");
            phone.tap("确定");
            phone.restart();
            afterThreeSeconds();
            phone.waitFor(1600);
            phone.type("et_phone_num", mobile);
            phone.tap("tv_get_code");
            phone.type("et_ver", server.smsCodes.get(mobile));
            phone.tap("tv_login");
        } else {
            logIn(mobile);
        }
    }

    /** From the main screen: the contacts-and-groups search, a colleague's hit, the chat with them. */
    protected void openChatWith(String name) {
        phone.tap("msg_search");
        phone.type("nav_et_search", name.substring(0, 1));
        phone.tap(name);
    }

    protected void send(String text) {
        phone.type("rc_edit_text", text);
        phone.tap("rc_send");
    }

    protected boolean shown(String idOrText) {
        return phone.find(idOrText) != null;
    }

    protected String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    protected void tapPlugin(String title) {
        phone.tap("rc_plugin_toggle");
        phone.tap(title);
    }

    /** The connected user's messages of a conversation, oldest first. */
    protected static List<Message> messages(Conversation.ConversationType type, String targetId) {
        return RongIMClient.getInstance().getMessages(type, targetId);
    }
}
