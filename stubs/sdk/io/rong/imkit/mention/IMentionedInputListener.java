/* Stand-in for RongCloud IM 2.x io.rong.imkit.mention.IMentionedInputListener: told when "@" is typed;
 * returns true when the app shows its own member picker. */
package io.rong.imkit.mention;

import io.rong.imlib.model.Conversation;

public interface IMentionedInputListener {
    boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId);
}
