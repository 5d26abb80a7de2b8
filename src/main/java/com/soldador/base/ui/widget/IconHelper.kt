/*
 * Sets an ImageView's background to the configured zkIcon drawable when one exists, otherwise to
 * the bundled recording-class icon.
 */
package com.soldador.base.ui.widget

import android.widget.ImageView
import com.soldador.base.R
import com.soldador.base.global.Variables

object IconHelper {

    /**
     * 设置真人课录播课icon
     */
    fun setZKIcon(view: ImageView) {
        // A null at any step of this chain leads to the fallback.
        val res = Variables.gsOption?.zkIcon?.iconDrawable
        if (res != null) {
            view.background = res
        } else {
            view.setBackgroundResource(R.drawable.ic_recording_class)
        }
    }
}
