/*
 * A ViewPager whose swiping can be switched off through status. When status is false, or when
 * there are no children at position 0, both touch handlers return false, so dragging does not move
 * pages. setCurrentItem still works in code but always jumps without animation.
 */
package com.soldador.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * @funcation 滑动事件可开关的Viewpager
 */
class OnOffViewPager : ViewPager {
    /**
     * 此滑动viewpager的开关
     */
    var status = true

    /**
     * A null context throws here because of the `!!`.
     */
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun setCurrentItem(item: Int) {
        // Every one-argument call jumps without smooth scrolling.
        super.setCurrentItem(item, false)
    }

    /**
     * This override does nothing, so calling removeView leaves the child attached.
     */
    override fun removeView(view: View?) {}

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            if (status) {
                // With no children at position 0, the event is reported as not handled and no drag
                // starts.
                if ((currentItem == 0 && childCount == 0)) false else super.onTouchEvent(ev)
            } else false
        } catch (e: Exception) {
            false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            if (status) {
                if ((currentItem == 0 && childCount == 0)) false else super.onInterceptTouchEvent(ev)
            } else false
        } catch (e: Exception) {
            false
        }
    }
}
