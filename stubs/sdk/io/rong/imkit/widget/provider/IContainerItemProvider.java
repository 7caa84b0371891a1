/* Stand-in for RongCloud IM 2.x io.rong.imkit.widget.provider.IContainerItemProvider: the item views of a
 * conversation screen. A MessageProvider renders one message type (named by its ProviderTag); register
 * it with RongIM.registerMessageTemplate, find it with RongIM.getMessageTemplate. */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {
    View newView(Context context, ViewGroup group);

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {
        public abstract void bindView(View v, int position, T content, UIMessage message);

        /** The one-line summary shown in the conversation list. */
        public abstract Spannable getContentSummary(T data);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);
    }
}
