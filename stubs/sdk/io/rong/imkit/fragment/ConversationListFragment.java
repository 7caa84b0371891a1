/* Stand-in for RongCloud IM 2.x io.rong.imkit.fragment.ConversationListFragment: the connected user's
 * conversations from the store, pinned first, then the latest first: one row each with its title (the
 * group's or the other user's name), the latest message's summary, its time, the unread count and a
 * mark when muted. It follows the store's changes; a tap opens the conversation through
 * RongIM.startConversation. */
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists conversations of every type in the store and takes no URI. The SDK's fragment is set up by
 * a conversationlist URI whose query names which types to list and whether each is grouped into
 * one row.
 */
public class ConversationListFragment extends Fragment {
    private final List<Conversation> conversations = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private TextView empty;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(Kit.layout(getActivity(), "rc_fr_conversationlist"), container, false);
        ListView list = (ListView) root.findViewById(Kit.id(getActivity(), "rc_list"));
        empty = (TextView) root.findViewById(Kit.id(getActivity(), "rc_empty"));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = conversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(),
                        Kit.title(c.getConversationType(), c.getTargetId()), 0);
            }
        });
        RongIMClient.addChangeListener(refresh);
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.removeChangeListener(refresh);
        super.onDestroyView();
    }

    private void refresh() {
        if (empty == null) return;
        conversations.clear();
        conversations.addAll(RongIMClient.getInstance().getConversationList());
        empty.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            if (row == null) row = LayoutInflater.from(getActivity()).inflate(Kit.layout(getActivity(), "rc_item_conversation"), parent, false);
            Conversation c = conversations.get(position);
            row.setBackgroundColor(c.isTop() ? 0xFFEEF3FA : 0xFFFFFFFF);
            text(row, "rc_conversation_title").setText(Kit.title(c.getConversationType(), c.getTargetId()));
            text(row, "rc_conversation_content").setText(c.getLatestMessage() == null ? "" : Kit.summary(c.getLatestMessage()));
            text(row, "rc_conversation_time").setText(c.getSentTime() == 0 ? "" : DateFormat.format("MM-dd HH:mm", c.getSentTime()));
            TextView unread = text(row, "rc_unread_message");
            unread.setText(c.getUnreadMessageCount() > 99 ? "99+" : String.valueOf(c.getUnreadMessageCount()));
            unread.setVisibility(c.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
            text(row, "rc_conversation_msg_block").setVisibility(
                    c.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB ? View.VISIBLE : View.GONE);
            return row;
        }

        private TextView text(View row, String id) {
            return (TextView) row.findViewById(Kit.id(getActivity(), id));
        }
    }
}
