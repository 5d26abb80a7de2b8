/*
 * Stand-in for ShadowLayout (com.lihang), which Maven Central does not serve: a plain FrameLayout
 * that lays out its children as usual and draws no shadow of its own. The app only finds it by id
 * and sets a click on it.
 */
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
