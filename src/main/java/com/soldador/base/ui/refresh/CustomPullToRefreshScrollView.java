package com.soldador.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The order page's scroll container: a PullToRefreshScrollView (pages set its mode, e.g.
 * DISABLED to turn pulling off).
 */
public class CustomPullToRefreshScrollView extends PullToRefreshScrollView {

    public CustomPullToRefreshScrollView(Context context) {
        super(context);
    }

    public CustomPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
