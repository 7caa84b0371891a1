package com.obbemex.oa.message.activity;

/**
 * The conversation screen's content (messages, input, plugin bar) that ChatActivity and
 * GroupChatActivity host: RongIM's conversation fragment, opened on the conversation Uri given to
 * setUri.
 */
public class ConversationFragment extends io.rong.imkit.fragment.ConversationFragment {
}
