package com.soldador.base.utils;

import android.app.Activity;

import com.soldador.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The app's activity stack. Every com.soldador.base.BaseActivity adds itself when created and
 * leaves when destroyed; the top of the stack is the current page.
 */
public class ActivityCollector {

    public static final Stack<Activity> activityStack = new Stack<>();

    private static final ActivityCollector instance = new ActivityCollector();

    /** Course detail pages, which goBack closes together. */
    private final List<Activity> courseDetails = new ArrayList<>();

    /**
     * -1 until the splash (or a page that may open the app, such as course detail) sets 1: an
     * activity restored by the system after the process died finds -1 and restarts at the splash.
     */
    private int appStatus = -1;

    private ActivityCollector() {
    }

    public static ActivityCollector getAppManager() {
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** The page below the one being created: the top of the stack, before it adds itself. */
    public BaseActivity lastActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i) instanceof BaseActivity) {
                return (BaseActivity) activityStack.get(i);
            }
        }
        return null;
    }

    /** Finishes the current page. */
    public void finishActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            finishActivity(activity);
        }
    }

    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        courseDetails.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Finishes every open page of the given class. */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            finishActivity(activity);
        }
        activityStack.clear();
    }

    public boolean isActivityExist(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the main screen is open; base code knows it by its simple name only. */
    public boolean isMainExist() {
        for (Activity activity : activityStack) {
            if ("MainActivity".equals(activity.getClass().getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    public void addCourseDetail(Activity activity) {
        courseDetails.add(activity);
    }

    public void finishCourseDetail() {
        for (Activity activity : new ArrayList<>(courseDetails)) {
            finishActivity(activity);
        }
        courseDetails.clear();
    }
}
