/*
 * Lays tabs out in one row with equal weight and marks the child at the current index as selected.
 * IndicatorViewPager supplies the tabs and sets onTabClick to turn its ViewPager.
 */
package com.soldador.base.ui.scrollpager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * 等分宽度的标签指示器：每个标签占一份宽度，当前页的标签处于选中状态。
 */
class FixedIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    internal var onTabClick: ((Int) -> Unit)? = null

    var currentItem: Int = 0
        private set

    init {
        orientation = HORIZONTAL
    }

    internal fun addTab(tab: View) {
        // The index is read before adding, so each tab reports its own position. A tab still held
        // by another parent is detached first, since a view can have only one parent.
        val position = childCount
        (tab.parent as? android.view.ViewGroup)?.removeView(tab)
        addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        tab.setOnClickListener { onTabClick?.invoke(position) }
    }

    fun setCurrentItem(position: Int) {
        currentItem = position
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == position
        }
    }
}
