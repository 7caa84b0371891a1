/* Stand-in for RongCloud IM 2.x io.rong.imkit.RongExtension: the input bar of a conversation screen,
 * here a plain container that knows its conversation and gathers the registered modules' plugins. */
package io.rong.imkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {
    private Conversation.ConversationType conversationType;
    private String targetId;

    public RongExtension(Context context) {
        super(context);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConversation(Conversation.ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** The plugins of every registered extension module for this conversation, in panel order. */
    public List<IPluginModule> getPluginModules() {
        List<IPluginModule> plugins = new ArrayList<>();
        for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules())
            plugins.addAll(m.getPluginModules(conversationType));
        return plugins;
    }
}
