/* Stand-in for RongCloud IM 2.x io.rong.imlib.model.Conversation: one conversation of the current user
 * (type, target, pinned, notification status, unread count, latest message). */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE("private"), GROUP("group");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum ConversationNotificationStatus { DO_NOT_DISTURB, NOTIFY }

    private final ConversationType conversationType;
    private final String targetId;
    private final boolean top;
    private final ConversationNotificationStatus notificationStatus;
    private final int unreadMessageCount;
    private final Message latestMessage;

    /** Built by the stand-in's store; latest is null when the conversation holds no message. */
    public Conversation(ConversationType type, String targetId, boolean top,
                        ConversationNotificationStatus status, int unread, Message latest) {
        this.conversationType = type;
        this.targetId = targetId;
        this.top = top;
        this.notificationStatus = status;
        this.unreadMessageCount = unread;
        this.latestMessage = latest;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isTop() {
        return top;
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public MessageContent getLatestMessage() {
        return latestMessage == null ? null : latestMessage.getContent();
    }

    public long getSentTime() {
        return latestMessage == null ? 0 : latestMessage.getSentTime();
    }
}
