package com.soldador.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * Pull-to-refresh container around one scrolling view (getRefreshableView). Pulling down at the
 * top (Mode PULL_FROM_START) or up at the bottom (PULL_FROM_END) past the loading bar's height
 * and letting go starts a refresh: the listener's onPullDownToRefresh or onPullUpToRefresh runs,
 * and the bar stays until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final LoadingBar mHeader;
    private final LoadingBar mFooter;
    private final Scroller mScroller;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    /** The end being pulled while dragging: true for the start (top), false for the end. */
    private boolean mPullingStart;
    private float mInitialY;
    private float mLastY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LoadingBar(context, "下拉刷新", "松开刷新");
        mFooter = new LoadingBar(context, "上拉加载更多", "松开加载更多");
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Children declared inside this container in a layout go into the scrolling view it wraps
     * (the bars and the scrolling view itself are added with super.addView).
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    /** The scrolling view this container wraps, built from the same XML attributes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view is scrolled to its very top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view is scrolled to its very end. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** Sets the "pull" text of the start bar, the end bar, or both (mode BOTH). */
    public void setPullLabel(CharSequence label, Mode mode) {
        if (mode.permitsPullFromStart()) mHeader.pullLabel = label;
        if (mode.permitsPullFromEnd()) mFooter.pullLabel = label;
    }

    /** Sets the "release" text of the start bar, the end bar, or both (mode BOTH). */
    public void setReleaseLabel(CharSequence label, Mode mode) {
        if (mode.permitsPullFromStart()) mHeader.releaseLabel = label;
        if (mode.permitsPullFromEnd()) mFooter.releaseLabel = label;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Ends the refresh: the loading bar slides away. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.reset();
        mFooter.reset();
        smoothScrollTo(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && !mRefreshing) {
            scrollTo(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bars sit just outside the visible area: the header above, the footer below. Their
        // padding is set before this measure, so the first layout already hides them.
        measureChild(mHeader, widthMeasureSpec, heightMeasureSpec);
        measureChild(mFooter, widthMeasureSpec, heightMeasureSpec);
        setPadding(getPaddingLeft(), -mHeader.getMeasuredHeight(), getPaddingRight(), -mFooter.getMeasuredHeight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                if (Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        mBeingDragged = true;
                        mPullingStart = true;
                        mLastY = ev.getY();
                    } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        mBeingDragged = true;
                        mPullingStart = false;
                        mLastY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged) {
                    mLastY = ev.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** Follows the finger at half its distance; the bar shows "release" once fully pulled out. */
    private void pullEvent() {
        int distance = Math.round((mLastY - mInitialY) / FRICTION);
        if (mPullingStart) {
            int value = Math.min(0, -distance);
            scrollTo(0, value);
            mHeader.setReady(-value >= mHeader.getHeight());
        } else {
            int value = Math.max(0, -distance);
            scrollTo(0, value);
            mFooter.setReady(value >= mFooter.getHeight());
        }
    }

    private void release() {
        LoadingBar bar = mPullingStart ? mHeader : mFooter;
        if (bar.ready) {
            mRefreshing = true;
            bar.setRefreshing();
            smoothScrollTo(mPullingStart ? -mHeader.getHeight() : mFooter.getHeight());
            if (mListener != null) {
                if (mPullingStart) {
                    mListener.onPullDownToRefresh(this);
                } else {
                    mListener.onPullUpToRefresh(this);
                }
            }
        } else {
            bar.reset();
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int y) {
        mScroller.forceFinished(true);
        mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /** The bar above or below the content: a spinner and a text line. */
    private static final class LoadingBar extends LinearLayout {
        CharSequence pullLabel;
        CharSequence releaseLabel;
        boolean ready;
        private final TextView label;
        private final ProgressBar progress;

        LoadingBar(Context context, CharSequence pullLabel, CharSequence releaseLabel) {
            super(context);
            this.pullLabel = pullLabel;
            this.releaseLabel = releaseLabel;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(GONE);
            label = new TextView(context);
            label.setText(pullLabel);
            label.setPadding(pad / 2, 0, 0, 0);
            addView(progress);
            addView(label);
        }

        void setReady(boolean ready) {
            this.ready = ready;
            label.setText(ready ? releaseLabel : pullLabel);
        }

        void setRefreshing() {
            progress.setVisibility(VISIBLE);
            label.setText("正在加载...");
        }

        void reset() {
            ready = false;
            progress.setVisibility(GONE);
            label.setText(pullLabel);
        }
    }
}
