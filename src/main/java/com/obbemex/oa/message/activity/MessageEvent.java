package com.obbemex.oa.message.activity;

/**
 * An event about one group: message holds the group id, eventtype what happened ("1" left the
 * group, "2" changed, "3" joined), as GroupChatActivity.onEvent reads them.
 */
public class MessageEvent {
    private final String message;
    private final String eventtype;

    public MessageEvent(String message, String eventtype) {
        this.message = message;
        this.eventtype = eventtype;
    }

    public String getMessage() {
        return message;
    }

    public String getEventtype() {
        return eventtype;
    }
}
