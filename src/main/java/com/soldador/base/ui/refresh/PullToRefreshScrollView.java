/*
 * Wraps a ScrollView in the pull-to-refresh container, sends XML children into it, and reports
 * when it is scrolled to its top or bottom so the base class may start a pull. Both checks read
 * the inner ScrollView's scrollY, not this container's, whose own scroll moves the loading bars.
 */
package com.soldador.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView. Child views declared in XML go into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        // The ScrollView is built from this container's attributes and would otherwise carry the
        // same id.
        scrollView.setId(View.NO_ID);
        return scrollView;
    }

    /** Children inflated from XML belong to the ScrollView, not to this container. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        getRefreshableView().addView(child, index, params);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView sv = getRefreshableView();
        View content = sv.getChildAt(0);
        if (content == null) {
            return true;
        }
        // Example: content 1500 px tall in a 600 px view reaches its end from scrollY 900. Content
        // shorter than the view gives a negative limit, so any scroll position counts.
        return sv.getScrollY() >= content.getHeight() - sv.getHeight();
    }
}
