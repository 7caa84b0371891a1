/* Stand-in for RongCloud IM 2.x io.rong.imkit.DefaultExtensionModule: the default "+" panel plugins:
 * 图片 (an image, sent as an ImageMessage), 视频 and 文件 (sent as a FileMessage), each picked
 * with the system's ACTION_GET_CONTENT and sent to the extension bar's conversation. */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each plugin starts its picker from the fragment itself; RongCloud's image and file plugins open
 * the kit's own chooser screens instead.
 */
public class DefaultExtensionModule implements IExtensionModule {
    private final List<IPluginModule> plugins = Arrays.<IPluginModule>asList(
            new PickPlugin("图片", "image/*", 0xFF4CAF50, 0x5201),
            new PickPlugin("视频", "video/*", 0xFF2196F3, 0x5202),
            new PickPlugin("文件", "*/*", 0xFFFF9800, 0x5203));

    public DefaultExtensionModule() {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return new ArrayList<>(plugins);
    }

    private static final class PickPlugin implements IPluginModule {
        private final String title, mime;
        private final int color, requestCode;
        private Conversation.ConversationType type;
        private String targetId;

        PickPlugin(String title, String mime, int color, int requestCode) {
            this.title = title;
            this.mime = mime;
            this.color = color;
            this.requestCode = requestCode;
        }

        @Override
        public Drawable obtainDrawable(Context context) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(color);
            return d;
        }

        @Override
        public String obtainTitle(Context context) {
            return title;
        }

        @Override
        public void onClick(Fragment currentFragment, RongExtension extension) {
            type = extension.getConversationType();
            targetId = extension.getTargetId();
            currentFragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(mime), requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
            Uri uri = data.getData();
            MessageContent content = mime.startsWith("image") ? ImageMessage.obtain(uri, uri, false) : FileMessage.obtain(uri);
            RongIMClient.getInstance().sendMessage(type, targetId, content, "", "", null);
        }
    }
}
