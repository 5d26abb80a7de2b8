package com.soldador.base;

import android.app.Activity;
import android.app.Application;

import com.soldador.base.inter.BaseManager;
import com.soldador.base.inter.GSTokenChangeListener;
import com.soldador.base.inter.GSTokenInvalidListener;
import com.soldador.base.inter.UserInfoService;

import java.lang.ref.WeakReference;

/**
 * App-wide state that the base module reads: the Application, the activity in front, and the
 * managers and listeners that the app hands in when it starts.
 */
public class BaseSdkConfig {

    public static final BaseSdkConfig INSTANCE = new BaseSdkConfig();

    public static Application baseContext;

    /** The activity most recently resumed. */
    public static WeakReference<Activity> currentMActivity;

    public static UserInfoService userInfoService;

    private static BaseManager baseManager;

    private static GSTokenInvalidListener invalidListener;

    private static GSTokenChangeListener tokenChangeListener;

    private BaseSdkConfig() {
    }

    public static Application getBaseContext() {
        return baseContext;
    }

    public static WeakReference<Activity> getCurrentMActivity() {
        return currentMActivity;
    }

    public static BaseManager getBaseManager() {
        return baseManager;
    }

    public static GSTokenInvalidListener getInvalidListener() {
        return invalidListener;
    }

    public static GSTokenChangeListener getTokenChangeListener() {
        return tokenChangeListener;
    }

    /** Called once by the Application. */
    public static void init(Application application, BaseManager manager, UserInfoService userService,
                            GSTokenInvalidListener onInvalid, GSTokenChangeListener onTokenChange) {
        baseContext = application;
        baseManager = manager;
        userInfoService = userService;
        invalidListener = onInvalid;
        tokenChangeListener = onTokenChange;
    }
}
