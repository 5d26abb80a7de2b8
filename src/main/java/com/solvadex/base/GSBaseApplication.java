/*
 * Keeps a static pointer to the running Application, set in onCreate, and follows activity
 * lifecycle callbacks to remember the activity most recently created or resumed.
 * getCurrentActivity and getTopActivity read that pointer, and both give null when nothing is
 * held.
 */
package com.solvadex.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Base Application of the in-house libraries: the one Application instance, and the activity in
 * front.
 */
public class GSBaseApplication extends Application {

    /**
     * Null until onCreate runs, so getApplication callers before that get null.
     */
    private static GSBaseApplication application;

    /**
     * A weak reference, so holding the front activity does not keep a finished one in memory.
     */
    private WeakReference<Activity> currentActivity;

    public static GSBaseApplication getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    /** The activity in front, whatever its kind (subclasses narrow getCurrentActivity). */
    public final Activity getTopActivity() {
        // Null when nothing is recorded, after a clear, or once the activity has been collected.
        return currentActivity == null ? null : currentActivity.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the one held; an older activity's
                // destroy leaves a newer reference alone.
                if (getTopActivity() == activity) {
                    currentActivity = null;
                }
            }
        });
    }
}
