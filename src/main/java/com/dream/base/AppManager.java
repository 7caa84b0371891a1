/*
 * Keeps one process-wide list of live activities so code anywhere can finish some or all of them.
 * BaseActivity adds each screen in onCreate and removes it in onDestroy, and the finish methods
 * both finish screens and drop them from the list.
 */
package com.dream.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities: each base activity adds itself when created and leaves when
 * destroyed.
 */
public class AppManager {

    /**
     * Created eagerly when the class loads, so getAppManager never returns null.
     */
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivity(Class<?> cls) {
        // Loops over a copy because the body removes from activities. Matching is on the exact
        // class, so subclasses of cls are left open.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared here as well, because finish only schedules the destroy, and removal would
        // otherwise wait for each onDestroy.
        activities.clear();
    }

    public void finishAllExceptActivity(Activity keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Closes every activity, the calling one included.
     */
    public void AppExit(Context context) {
        finishAllActivity();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
