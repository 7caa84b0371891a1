/*
 * Adds a location entry to the chat input extension panel with its drawable and a fixed title. A
 * click opens SendLocationActivity with the conversation's target id and a type code.
 */
package com.obbemex.oa.message.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.obbemex.oa.R;
import com.obbemex.oa.message.activity.SendLocationActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

    public class LocationPlugin implements IPluginModule {


        public LocationPlugin() {
            super();
        }

        @Override
        public Drawable obtainDrawable(Context context) {
            return context.getResources().getDrawable(R.drawable.rc_ext_plugin_location);
        }


        @Override
        public String obtainTitle(Context context) {

            return "位置";
        }


        @Override
        public void onClick(Fragment currentFragment, RongExtension extension) {

            Intent intent = new Intent(currentFragment.getContext(), SendLocationActivity.class);
            // Group chats send type 2 and private chats send type 1, the reverse of the codes
            // PhotoPlugin uses. Other conversation types send no type.
            if (extension.getConversationType().getName().equals("group")) {

                intent.putExtra("type", "2");

            } else if (extension.getConversationType().getName().equals("private")) {

                intent.putExtra("type", "1");

            }

            intent.putExtra("targetId", extension.getTargetId());
            currentFragment.getContext().startActivity(intent);
        }


        /**
         * Left empty because the activity is started without a request code.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }


    }
