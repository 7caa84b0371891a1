/* Stand-in for RongCloud IM 2.x io.rong.imkit.plugin.IPluginModule: one entry of a conversation's "+"
 * panel. The conversation screen calls onClick with itself and the extension bar, and hands every
 * activity result on to onActivityResult. */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {
    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, RongExtension extension);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
