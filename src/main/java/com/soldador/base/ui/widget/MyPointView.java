package com.soldador.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import q.rorbin.badgeview.QBadgeView;

/**
 * The app's red point / number badge over a target view (bindTarget, setBadgeNumber, hide ...).
 */
public class MyPointView extends QBadgeView {

    public MyPointView(Context context) {
        super(context);
    }

    public MyPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
