/* Stand-in for RongCloud IM 2.x io.rong.imkit.fragment.ConversationFragment: the conversation screen's
 * content, opened on rong://<package>/conversation/<private|group>?targetId=<id> (setUri). It lists the
 * conversation's messages from the store (each drawn by the provider registered for its type, the
 * built-in types as plain text), marks them read while shown, and offers a text input with 发送, "@"
 * mentions in groups, and the "+" panel with the plugins of the registered extension modules, to which
 * it hands every activity result. A long extra "indexMessageTime" on the activity's intent scrolls to
 * the message sent at that time. */
package io.rong.imkit.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends Fragment {
    private ConversationType type;
    private String targetId;
    private ListView list;
    private EditText input;
    private RongExtension extension;
    private List<IPluginModule> plugins = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void setUri(Uri uri) {
        List<String> path = uri.getPathSegments();
        // Only a second path segment equal to "group" gives GROUP, and every other segment gives
        // PRIVATE. The SDK's fragment also opens discussion, system, customer-service and the
        // other conversation types named in the path.
        type = path.size() > 1 && "group".equals(path.get(1)) ? ConversationType.GROUP : ConversationType.PRIVATE;
        targetId = uri.getQueryParameter("targetId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(Kit.layout(getActivity(), "rc_fr_conversation"), container, false);
        list = (ListView) root.findViewById(Kit.id(getActivity(), "rc_list"));
        input = (EditText) root.findViewById(Kit.id(getActivity(), "rc_edit_text"));
        extension = (RongExtension) root.findViewById(Kit.id(getActivity(), "rc_extension"));
        extension.setConversation(type, targetId);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message m = messages.get(position);
                IContainerItemProvider.MessageProvider<MessageContent> p = provider(m);
                if (p != null) p.onItemClick(view, position, m.getContent(), UIMessage.obtain(m));
            }
        });
        root.findViewById(Kit.id(getActivity(), "rc_send")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.findViewById(Kit.id(getActivity(), "rc_plugin_toggle")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extension.setVisibility(extension.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        plugins = extension.getPluginModules();
        for (final IPluginModule plugin : plugins) {
            TextView item = (TextView) inflater.inflate(Kit.layout(getActivity(), "rc_item_plugin"), extension, false);
            item.setText(plugin.obtainTitle(getActivity()));
            android.graphics.drawable.Drawable icon = plugin.obtainDrawable(getActivity());
            int px = (int) (40 * getResources().getDisplayMetrics().density);
            icon.setBounds(0, 0, px, px);
            item.setCompoundDrawables(null, icon, null, null);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    extension.setVisibility(View.GONE);
                    plugin.onClick(ConversationFragment.this, extension);
                }
            });
            extension.addView(item);
        }
        if (type == ConversationType.GROUP) RongMentionManager.getInstance().attach(input, type, targetId);
        refresh();
        long at = getActivity().getIntent().getLongExtra("indexMessageTime", 0);
        for (int i = 0; at > 0 && i < messages.size(); i++) {
            if (messages.get(i).getSentTime() == at) list.setSelection(i);
        }
        return root;
    }

    private void send() {
        final String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim())) return;
        RongIMClient.getInstance().sendMessage(type, targetId, TextMessage.obtain(text), null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer messageId) {
                input.setText("");
            }

            @Override
            public void onError(Integer messageId, RongIMClient.ErrorCode e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.addChangeListener(refresh);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.removeChangeListener(refresh);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (IPluginModule plugin : plugins) plugin.onActivityResult(requestCode, resultCode, data);
    }

    private void refresh() {
        if (list == null || type == null || targetId == null) return;
        boolean atEnd = messages.isEmpty() || list.getLastVisiblePosition() >= messages.size() - 1;
        messages.clear();
        messages.addAll(RongIMClient.getInstance().getMessages(type, targetId));
        adapter.notifyDataSetChanged();
        if (atEnd) list.setSelection(messages.size() - 1);
        if (isResumed() && RongIMClient.getInstance().getUnreadCount(type, targetId) > 0)
            RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
    }

    @SuppressWarnings("unchecked")
    private static IContainerItemProvider.MessageProvider<MessageContent> provider(Message m) {
        return RongIM.getMessageTemplate((Class<MessageContent>) m.getContent().getClass());
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        /** Each row is built anew: a provider's view is made by newView and filled by bindView. */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message m = messages.get(position);
            View row = LayoutInflater.from(getActivity()).inflate(Kit.layout(getActivity(), "rc_item_message"), parent, false);
            TextView name = (TextView) row.findViewById(Kit.id(getActivity(), "rc_title"));
            FrameLayout content = (FrameLayout) row.findViewById(Kit.id(getActivity(), "rc_content"));
            boolean mine = m.getMessageDirection() == Message.MessageDirection.SEND;
            IContainerItemProvider.MessageProvider<MessageContent> p = provider(m);
            // Of the tag, only centerInHorizontal is read. showPortrait, showProgress and
            // showSummaryWithName change nothing here, while the SDK uses them to draw the
            // sender's portrait, show a sending progress indicator and put the sender's name
            // before summaries.
            ProviderTag tag = p == null ? null : p.getClass().getAnnotation(ProviderTag.class);
            if (m.getContent() instanceof GroupNotificationMessage || tag != null && tag.centerInHorizontal()) {
                name.setVisibility(View.GONE);
                ((LinearLayout) row).setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                name.setText(Kit.userName(type == ConversationType.GROUP ? targetId : null, m.getSenderUserId()));
                ((LinearLayout) row).setGravity(mine ? Gravity.END : Gravity.START);
            }
            View body;
            if (p != null) {
                body = p.newView(getActivity(), content);
                p.bindView(body, position, m.getContent(), UIMessage.obtain(m));
            } else {
                TextView text = new TextView(getActivity());
                text.setText(Kit.summary(m.getContent()));
                text.setTextColor(m.getContent() instanceof GroupNotificationMessage ? Color.GRAY : Color.BLACK);
                text.setBackgroundColor(mine ? 0xFFB3E5FC : 0xFFFFFFFF);
                text.setPadding(16, 12, 16, 12);
                body = text;
            }
            content.addView(body);
            return row;
        }
    }
}
