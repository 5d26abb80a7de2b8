/*
 * Shows a list of data as pages of a ViewPager, with a row of dots on top, and can turn the pages
 * by itself. setPages fills the list, installs a new BannerAdapter, picks the start position and
 * rebuilds the dots. With looping on and two or more pages, pager positions span LOOP_COPIES
 * copies of the list, and realPosition folds each position back to a list index for the dots,
 * clicks and outside listeners. start posts the turn runnable on a main-looper handler, which
 * reposts itself every DELAY ms until pause or detaching removes it.
 */
package com.soldador.base.ui.zbanner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.soldador.base.ui.zbanner.holder.MZHolderCreator;
import com.soldador.base.ui.zbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: pages side by side in a ViewPager that turns by itself every few seconds while
 * started, with a row of dots for the current page. With looping on, the pager runs over many
 * copies of the list so it can always turn on; positions given to listeners are indexes in the
 * list.
 *
 * @param <T> the data of a page
 */
public class MZBannerView<T> extends FrameLayout {

    /** Time each page stays before the next one, in milliseconds. */
    private static final int DELAY = 3000;
    /** Copies of the list that a looping pager runs over. */
    private static final int LOOP_COPIES = 200;

    /** Told which page (index in the list) was tapped. */
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> pages = new ArrayList<>();
    private final List<ViewPager.OnPageChangeListener> pageListeners = new ArrayList<>();
    private MZHolderCreator<? extends MZViewHolder<T>> creator;
    private BannerPageClickListener clickListener;
    private boolean canLoop = true;
    private boolean indicatorVisible = true;
    /**
     * Set by start and cleared by pause; turn checks it before moving a page.
     */
    private boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With fewer than two pages turn returns without reposting, so turning ends until
            // start is called again.
            if (!running || realCount() < 2) return;
            int next = viewPager.getCurrentItem() + 1;
            // Past the last pager position, a looping pager goes back to the middle copies, which
            // show the first page, and a non-looping one goes to 0. For example, 3 looping pages
            // give 600 positions, so the step after 599 goes to 300.
            if (next >= viewPager.getAdapter().getCount()) next = canLoop ? middle() : 0;
            viewPager.setCurrentItem(next, true);
            // Reposting from inside the runnable keeps one turn every DELAY ms.
            handler.postDelayed(this, DELAY);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicator, params);
        // Forwards pager events to the listeners from addPageChangeListener with positions folded
        // to list indexes; page selection also moves the marked dot first.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (ViewPager.OnPageChangeListener l : pageListeners) {
                    l.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                markIndicator(realPosition(position));
                for (ViewPager.OnPageChangeListener l : pageListeners) {
                    l.onPageSelected(realPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPager.OnPageChangeListener l : pageListeners) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Shows these pages, each made by a new holder from creator, from the first page on.
     */
    public void setPages(List<T> datas, MZHolderCreator<? extends MZViewHolder<T>> creator) {
        pages.clear();
        if (datas != null) pages.addAll(datas);
        this.creator = creator;
        viewPager.setAdapter(new BannerAdapter());
        // Looping starts in the middle copies, which leaves room to swipe either way. For example,
        // 4 pages give position 400 of 800, which shows page 0.
        viewPager.setCurrentItem(canLoop && realCount() > 1 ? middle() : 0, false);
        // Runs after setCurrentItem, so the marked dot matches the page shown.
        buildIndicator();
    }

    /**
     * The start position is chosen in setPages and the adapter's count reads this flag, so set it
     * before setPages.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        clickListener = listener;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListeners.add(listener);
    }

    /** Turns the pages by themselves (with at least two pages). */
    public void start() {
        // Removing first keeps at most one turn pending, so a second start does not double the
        // speed.
        handler.removeCallbacks(turn);
        running = true;
        // running becomes true even with one page, but no turn is posted then.
        if (realCount() > 1) handler.postDelayed(turn, DELAY);
    }

    /** Stops turning the pages. */
    public void pause() {
        running = false;
        handler.removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        // running is left as it was; after reattaching, pages turn again only once start is
        // called.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private int realCount() {
        return pages.size();
    }

    /**
     * For example, 3 pages turn position 301 into 1; an empty list gives 0 instead of dividing by
     * zero.
     */
    private int realPosition(int position) {
        return realCount() == 0 ? 0 : position % realCount();
    }

    /** A pager position in the middle copies that shows the first page. */
    private int middle() {
        int count = realCount();
        // A multiple of the page count, so it folds to index 0. For example, 5 pages give 500.
        return count == 0 ? 0 : (LOOP_COPIES / 2) * count;
    }

    /**
     * One 6dp dot per page with 3dp on each side; visibility is applied again from
     * indicatorVisible.
     */
    private void buildIndicator() {
        indicator.removeAllViews();
        for (int i = 0; i < realCount(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicator.addView(dot, params);
        }
        indicator.setVisibility(indicatorVisible ? VISIBLE : GONE);
        markIndicator(realPosition(viewPager.getCurrentItem()));
    }

    private void markIndicator(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected dot is solid white and the rest are translucent white.
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. For example, at density 2.0, 6dp gives 12px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Only two or more pages with looping get the copies; a single page never loops.
            return canLoop && realCount() > 1 ? realCount() * LOOP_COPIES : realCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int real = realPosition(position);
            // Every page the pager builds gets its own new holder, whose view is made and then
            // bound with the list index and its data.
            MZViewHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), real, pages.get(real));
            // Clicks report the list index, not the pager position.
            view.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onPageClick(v, real);
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
