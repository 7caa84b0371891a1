/* Stand-in for RongCloud IM 2.x io.rong.imlib.RongIMClient: the IM client, answering from the in-process
 * store (Cloud) instead of the IM cloud. connect takes the token the OA server issued at login,
 * "<user_uuid>:<secret>", and connects as that user; callbacks arrive on the main looper. */
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.util.Collections;
import java.util.List;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, final ConnectCallback callback) {
        int colon = token == null ? -1 : token.indexOf(':');
        if (colon <= 0 || colon == token.length() - 1) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onTokenIncorrect();
                }
            });
            return;
        }
        final String userId = token.substring(0, colon);
        Cloud.currentUserId = userId;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(userId);
            }
        });
    }

    public void disconnect() {
        Cloud.currentUserId = null;
    }

    public void logout() {
        Cloud.currentUserId = null;
    }

    /** Run on the main looper after every change to the store (messages sent, read, cleared, removed, pinned, muted). */
    public static void addChangeListener(Runnable listener) {
        Cloud.addChangeListener(listener);
    }

    public static void removeChangeListener(Runnable listener) {
        Cloud.removeChangeListener(listener);
    }

    /** Makes the user a member of the group, so that the group shows in the user's conversation list. */
    public static void addGroupMember(String groupId, String userId) {
        Cloud.addGroupMember(groupId, userId);
    }

    public void sendMessage(ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, SendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public void sendMessage(Message message, String pushContent, String pushData, final SendMessageCallback callback) {
        final ErrorCode error = check(message);
        final Message sent = error == null ? Cloud.send(Cloud.currentUserId, message.getConversationType(),
                message.getTargetId(), message.getContent(), message.getExtra()) : null;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (sent != null) callback.onSuccess(sent.getMessageId());
                else callback.onError(-1, error != null ? error : ErrorCode.REJECTED_BY_BLACKLIST);
            }
        });
    }

    public void sendImageMessage(ConversationType type, String targetId, ImageMessage content, String pushContent,
                                 String pushData, final SendImageMessageCallback callback) {
        final Message message = Message.obtain(targetId, type, content);
        final ErrorCode error = check(message);
        final Message sent = error == null ? Cloud.send(Cloud.currentUserId, type, targetId, content, null) : null;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                callback.onAttached(sent != null ? sent : message);
                if (sent == null) {
                    callback.onError(message, error != null ? error : ErrorCode.REJECTED_BY_BLACKLIST);
                    return;
                }
                callback.onProgress(sent, 100);
                callback.onSuccess(sent);
            }
        });
    }

    private static ErrorCode check(Message m) {
        if (Cloud.currentUserId == null) return ErrorCode.NOT_CONNECTED;
        if (m.getConversationType() == null || m.getTargetId() == null || m.getTargetId().isEmpty() || m.getContent() == null)
            return ErrorCode.PARAMETER_ERROR;
        return null;
    }

    public void searchMessages(ConversationType type, String targetId, String keyword, int count, long beginTime,
                               ResultCallback<List<Message>> callback) {
        String me = Cloud.currentUserId;
        if (me == null || type == null || targetId == null || keyword == null) {
            fail(callback, me == null ? ErrorCode.NOT_CONNECTED : ErrorCode.PARAMETER_ERROR);
            return;
        }
        succeed(callback, Cloud.search(me, type, targetId, keyword, count, beginTime));
    }

    /** Clears the connected user's copy of the conversation's messages. */
    public void clearMessages(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (ready(type, targetId, callback)) {
            Cloud.clear(Cloud.currentUserId, type, targetId);
            succeed(callback, true);
        }
    }

    /** Takes the conversation off the connected user's list (its messages stay) until a new message comes. */
    public void removeConversation(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (ready(type, targetId, callback)) {
            Cloud.remove(Cloud.currentUserId, type, targetId);
            succeed(callback, true);
        }
    }

    public void setConversationToTop(ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        if (ready(type, targetId, callback)) {
            Cloud.setTop(Cloud.currentUserId, type, targetId, isTop);
            succeed(callback, true);
        }
    }

    public void getConversationNotificationStatus(ConversationType type, String targetId,
                                                  ResultCallback<ConversationNotificationStatus> callback) {
        if (ready(type, targetId, callback)) succeed(callback, Cloud.status(Cloud.currentUserId, type, targetId));
    }

    public void setConversationNotificationStatus(ConversationType type, String targetId, ConversationNotificationStatus status,
                                                  ResultCallback<ConversationNotificationStatus> callback) {
        if (ready(type, targetId, callback)) {
            Cloud.setStatus(Cloud.currentUserId, type, targetId, status);
            succeed(callback, status);
        }
    }

    /** The connected user's conversation, or null when there is none (or nobody is connected). */
    public Conversation getConversation(ConversationType type, String targetId) {
        String me = Cloud.currentUserId;
        return me == null || type == null || targetId == null ? null : Cloud.conversation(me, type, targetId);
    }

    /** The connected user's conversations: pinned first, then the latest message first. */
    public List<Conversation> getConversationList() {
        String me = Cloud.currentUserId;
        return me == null ? Collections.<Conversation>emptyList() : Cloud.conversations(me);
    }

    /** The connected user's messages of one conversation, oldest first (those cleared left out). */
    public List<Message> getMessages(ConversationType type, String targetId) {
        String me = Cloud.currentUserId;
        return me == null || type == null || targetId == null ? Collections.<Message>emptyList() : Cloud.messages(me, type, targetId);
    }

    /** Marks every message of the conversation read for the connected user. */
    public boolean clearMessagesUnreadStatus(ConversationType type, String targetId) {
        String me = Cloud.currentUserId;
        if (me == null || type == null || targetId == null) return false;
        Cloud.markRead(me, type, targetId);
        return true;
    }

    public int getUnreadCount(ConversationType type, String targetId) {
        String me = Cloud.currentUserId;
        return me == null || type == null || targetId == null ? 0 : Cloud.unread(me, type, targetId);
    }

    public int getTotalUnreadCount() {
        String me = Cloud.currentUserId;
        return me == null ? 0 : Cloud.totalUnread(me);
    }

    /** The connected user stops receiving private messages from userId (its sends fail). */
    public void addToBlacklist(String userId, OperationCallback callback) {
        blacklist(userId, true, callback);
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        blacklist(userId, false, callback);
    }

    private void blacklist(String userId, boolean add, final OperationCallback callback) {
        final ErrorCode error = Cloud.currentUserId == null ? ErrorCode.NOT_CONNECTED : userId == null ? ErrorCode.PARAMETER_ERROR : null;
        if (error == null) Cloud.blacklist(Cloud.currentUserId, userId, add);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (error == null) callback.onSuccess(); else callback.onError(error);
            }
        });
    }

    private static <T> boolean ready(ConversationType type, String targetId, ResultCallback<T> callback) {
        if (Cloud.currentUserId != null && type != null && targetId != null) return true;
        fail(callback, Cloud.currentUserId == null ? ErrorCode.NOT_CONNECTED : ErrorCode.PARAMETER_ERROR);
        return false;
    }

    private static <T> void succeed(final ResultCallback<T> callback, final T value) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(value);
            }
        });
    }

    private static <T> void fail(final ResultCallback<T> callback, final ErrorCode error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError(error);
            }
        });
    }

    private static void post(Runnable r) {
        Cloud.MAIN.post(r);
    }

    public enum ErrorCode {
        PARAMETER_ERROR("参数错误"),
        NOT_CONNECTED("未连接服务器"),
        REJECTED_BY_BLACKLIST("已被对方加入黑名单");

        private final String msg;

        ErrorCode(String msg) {
            this.msg = msg;
        }

        public String getMessage() {
            return msg;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode e);
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode e);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode e);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode e);
    }
}
