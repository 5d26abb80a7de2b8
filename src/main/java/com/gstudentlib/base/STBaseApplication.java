package com.gstudentlib.base;

import android.app.Activity;

import com.solvadex.base.GSBaseApplication;

/**
 * Base Application of the student library: its pages are com.gstudentlib.base.BaseActivity.
 */
public class STBaseApplication extends GSBaseApplication {

    public static STBaseApplication getApplication() {
        return (STBaseApplication) GSBaseApplication.getApplication();
    }

    /** The page in front when it is one of the student library's, else null. */
    @Override
    public BaseActivity getCurrentActivity() {
        Activity activity = super.getCurrentActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }
}
