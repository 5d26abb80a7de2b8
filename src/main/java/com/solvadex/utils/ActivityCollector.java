package com.solvadex.utils;

import android.app.Activity;

import com.solvadex.base.GSBaseApplication;

/**
 * The base library's view of the activity in front, as the application tracks it.
 */
public final class ActivityCollector {
    private static final ActivityCollector INSTANCE = new ActivityCollector();

    private ActivityCollector() {
    }

    public static ActivityCollector getInstance() {
        return INSTANCE;
    }

    /** The activity in front, or null when none is. */
    public Activity getCurrentActivity() {
        GSBaseApplication application = GSBaseApplication.getApplication();
        return application == null ? null : application.getTopActivity();
    }

    /** Finishes the activity in front, if there is one. */
    public void finishActivity() {
        Activity activity = getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
