/*
 * Adds a card entry to the chat input extension panel by supplying the card drawable and a fixed
 * title. On click, it opens ContantsActivity with extras describing the current conversation and
 * the current user's d_name as the title. onActivityResult is empty because the activity is
 * started without a request code.
 */
package com.obbemex.oa.message.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.lianxiren.activity.ContantsActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class CardPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.card);
    }

    @Override
    public String obtainTitle(Context context) {
        return "名片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {

        Intent intent = new Intent(currentFragment.getContext(), ContantsActivity.class);
        intent.putExtra("type", "3");
        intent.putExtra("title", NetBarConfig.getUser().getD_name());
        // Group chats get flag 2 and private chats get flag 1; any other conversation type sends
        // no flag at all.
        if (extension.getConversationType().getName().equals("group")) {

            intent.putExtra("flag", "2");

        } else if (extension.getConversationType().getName().equals("private")) {

            intent.putExtra("flag", "1");

        }

        intent.putExtra("targetId", extension.getTargetId());
        currentFragment.getContext().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
