/*
 * Adds a capture entry to the chat input extension panel with its drawable and a fixed title. A
 * click opens VideoActivity with the target id and a conversation type code.
 */
package com.obbemex.oa.message.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import cn.finalteam.galleryfinal.FunctionConfig;

import com.obbemex.oa.R;
import com.obbemex.oa.message.VideoActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class PhotoPlugin implements IPluginModule {
private FunctionConfig functionConfig;

    public PhotoPlugin() {

    }

    @Override
    public Drawable obtainDrawable(Context context) {

        return context.getResources().getDrawable(R.drawable.takephoto);
    }

    @Override
    public String obtainTitle(Context context) {
        return "拍摄";
    }


    String filePath="";
    String targetId="";
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码



    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The field is overwritten on every click, so it holds only the target id of the most
        // recently clicked conversation.
        targetId = extension.getTargetId();
        Intent intent = new Intent(currentFragment.getContext(), VideoActivity.class);
        intent.putExtra("targetId",targetId);

        // Compares the enum directly, unlike the name strings the other plugins check. Group chats
        // send type 1 and private chats send type 2; other types send none.
        if (extension.getConversationType().equals(Conversation.ConversationType.GROUP)) {

            intent.putExtra("type", "1");
        } else if (extension.getConversationType().equals(Conversation.ConversationType.PRIVATE)){
            intent.putExtra("type","2");
        }

        // Started through the fragment with no request code, which is why onActivityResult stays
        // empty.
        currentFragment.startActivity(intent);



    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }



}
