/*
 * Keeps a FixedIndicatorView and a ViewPager in step through one adapter that supplies both pages
 * and tabs. Setting adapter links it back to this object, gives the pager an inner PagerAdapter
 * that asks the adapter for page views, and rebuilds the tabs. Later, the adapter's
 * notifyDataSetChanged updates the pager and rebuilds the tabs through that back link. Page
 * changes select the matching tab, and a tab click sets the pager's page.
 */
package com.soldador.base.ui.scrollpager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * 指示器 + ViewPager：页面和指示器的标签都由 [IndicatorViewPagerAdapter] 给出，翻页时选中对应标签，
 * 点标签翻到对应页面。
 */
class IndicatorViewPager(
    private val indicatorView: FixedIndicatorView,
    private val viewPager: ViewPager
) {

    var adapter: IndicatorViewPagerAdapter? = null
        set(value) {
            // The old adapter drops its back link, so its later notifyDataSetChanged calls no
            // longer rebuild these tabs.
            field?.indicatorViewPager = null
            field = value
            value?.indicatorViewPager = this
            viewPager.adapter = value?.pagerAdapter
            refreshTabs()
        }

    init {
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indicatorView.setCurrentItem(position)
            }
        })
        indicatorView.onTabClick = { position -> viewPager.currentItem = position }
    }

    val currentItem: Int
        get() = viewPager.currentItem

    /** 重新生成标签并选中当前页 */
    internal fun refreshTabs() {
        val adapter = adapter
        indicatorView.removeAllViews()
        if (adapter != null) {
            for (i in 0 until adapter.getCount()) {
                // A null tab view is replaced by an empty View so that tab indices still match
                // page positions.
                val tab = adapter.getViewForTab(i, null, indicatorView) ?: View(indicatorView.context)
                indicatorView.addTab(tab)
            }
        }
        indicatorView.setCurrentItem(viewPager.currentItem)
    }

    /**
     * 页面和标签的数据源
     */
    abstract class IndicatorViewPagerAdapter {

        internal var indicatorViewPager: IndicatorViewPager? = null

        abstract fun getCount(): Int

        abstract fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View?

        abstract fun getViewForPage(position: Int, convertView: View?, container: ViewGroup?): View

        /**
         * POSITION_UNCHANGED keeps existing pages when notifyDataSetChanged runs. A subclass must
         * return POSITION_NONE for a page to be rebuilt.
         */
        open fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_UNCHANGED

        /** 数据变化后刷新页面和标签 */
        fun notifyDataSetChanged() {
            pagerAdapter.notifyDataSetChanged()
            indicatorViewPager?.refreshTabs()
        }

        internal val pagerAdapter: PagerAdapter = object : PagerAdapter() {
            override fun getCount(): Int = this@IndicatorViewPagerAdapter.getCount()

            override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // The page view itself is the key object, which is why isViewFromObject compares
                // by identity and destroyItem casts the key back to a View.
                val page = getViewForPage(position, null, container)
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }

            override fun getItemPosition(`object`: Any): Int =
                this@IndicatorViewPagerAdapter.getItemPosition(`object`)
        }
    }
}
