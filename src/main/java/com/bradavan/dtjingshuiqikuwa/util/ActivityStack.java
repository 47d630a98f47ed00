package com.bradavan.dtjingshuiqikuwa.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的Activity列表. The base activities add themselves when created and remove themselves when destroyed;
 * names are getClass().getSimpleName(). May be called from any thread: finish() runs on the UI thread.
 */
public class ActivityStack {

    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void add(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭指定名字的Activity
     */
    public static synchronized void finishActivity(String simpleName) {
        for (Activity activity : activities) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                finish(activity);
            }
        }
    }

    /**
     * 关闭除指定名字外的所有Activity
     */
    public static synchronized void finishOther(String simpleName) {
        for (Activity activity : activities) {
            if (!activity.getClass().getSimpleName().equals(simpleName)) {
                finish(activity);
            }
        }
    }

    public static synchronized void finishAll() {
        for (Activity activity : activities) {
            finish(activity);
        }
    }

    private static void finish(final Activity activity) {
        activity.runOnUiThread(activity::finish);
    }
}
