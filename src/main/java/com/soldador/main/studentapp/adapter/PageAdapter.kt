/*
 * Serves pages and titles by index. Only the current page is resumed; the others stop at started.
 */
package com.soldador.main.studentapp.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 标题 + 页面的 ViewPager 适配器，标题和页面按下标对应
 */
class PageAdapter(
    fm: FragmentManager,
    private val titles: List<String>,
    private val fragments: List<Fragment>?
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * A null list gives no pages, so getItem is never asked for one.
     */
    override fun getCount(): Int = fragments?.size ?: 0

    override fun getItem(position: Int): Fragment = fragments!![position]

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
