/* Part of the RongCloud IM 2.x stand-in (io.rong.imkit.fragment): what the two screens share: the kit's
 * resources by name (the rc_* layouts and ids merged into the app's resources, as an AAR's are), the
 * names shown for users and groups, and each message's one-line summary. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.text.TextUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import org.json.JSONArray;
import org.json.JSONObject;

final class Kit {
    private Kit() {
    }

    static int id(Context c, String name) {
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    static int layout(Context c, String name) {
        return c.getResources().getIdentifier(name, "layout", c.getPackageName());
    }

    /** A user's name: the group nickname, else the user info (cache or provider), else the id. */
    static String userName(String groupId, String userId) {
        if (groupId != null) {
            GroupUserInfo g = RongIM.getInstance().getGroupUserInfo(groupId, userId);
            if (g != null && !TextUtils.isEmpty(g.getNickname())) return g.getNickname();
        }
        UserInfo u = RongIM.getInstance().getUserInfo(userId);
        return u != null && !TextUtils.isEmpty(u.getName()) ? u.getName() : userId;
    }

    /** The title of a conversation: the group's or the other user's name. */
    static String title(ConversationType type, String targetId) {
        if (type == ConversationType.GROUP) {
            Group g = RongIM.getInstance().getGroupInfo(targetId);
            return g != null && !TextUtils.isEmpty(g.getName()) ? g.getName() : targetId;
        }
        return userName(null, targetId);
    }

    /** The one-line text of a message: its provider's summary, else the built-in types' text. */
    @SuppressWarnings("unchecked")
    static CharSequence summary(MessageContent content) {
        IContainerItemProvider.MessageProvider<MessageContent> provider =
                RongIM.getMessageTemplate((Class<MessageContent>) content.getClass());
        if (provider != null) return provider.getContentSummary(content);
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        if (content instanceof ImageMessage) return "[图片]";
        if (content instanceof FileMessage) return "[文件] " + ((FileMessage) content).getName();
        if (content instanceof GroupNotificationMessage) return notice((GroupNotificationMessage) content);
        return "[消息]";
    }

    /** A group notice as a sentence: who did it, what, and to whom ("张伟 添加群成员 李娜、王芳"). */
    static String notice(GroupNotificationMessage n) {
        String who = n.getOperatorUserId(), whom = "";
        try {
            JSONObject data = new JSONObject(n.getData());
            who = data.optString("operatorNickname", who);
            JSONArray names = data.optJSONArray("targetUserDisplayNames");
            for (int i = 0; names != null && i < names.length() && !"Quit".equals(n.getOperation()); i++)
                whom += (i == 0 ? " " : "、") + names.optString(i);
            if (data.has("targetGroupName") && "Rename".equals(n.getOperation())) whom = " “" + data.optString("targetGroupName") + "”";
        } catch (Exception ignored) {
            // data that is not a JSON object: the operator's id stands for the name
        }
        return who + " " + (n.getMessage() == null ? n.getOperation() : n.getMessage()) + whom;
    }
}
