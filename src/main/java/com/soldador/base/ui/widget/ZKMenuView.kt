package com.soldador.base.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * The "more" menu of an order row's buttons, shown under the tapped button (clickedView). Type 0
 * holds 进教室, type 1 the recorded-course entry (录播, text set with setText), type 2 both.
 */
class ZKMenuView(private val context: Context, private val type: Int) {

    interface OnClickMenuButtonListener {
        /** The recorded (complimentary) courses entry. */
        fun onClick()

        /** The enter-classroom entry. */
        fun gotoClass()
    }

    /** The view the menu drops down from; set before each show(). */
    var clickedView: View? = null

    private var listener: OnClickMenuButtonListener? = null
    private var recordedText: String = "录播"

    fun setText(text: String) {
        recordedText = text
    }

    fun setClickListener(listener: OnClickMenuButtonListener) {
        this.listener = listener
    }

    fun show() {
        val anchor = clickedView ?: return
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.setBackgroundColor(Color.WHITE)
        val popup = PopupWindow(box, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isOutsideTouchable = true
        if (type == 0 || type == 2) {
            box.addView(item("进教室") {
                popup.dismiss()
                listener?.gotoClass()
            })
        }
        if (type == 1 || type == 2) {
            box.addView(item(recordedText) {
                popup.dismiss()
                listener?.onClick()
            })
        }
        popup.showAsDropDown(anchor)
    }

    private fun item(text: String, action: () -> Unit): TextView {
        val density = context.resources.displayMetrics.density
        val tv = TextView(context)
        tv.text = text
        tv.gravity = Gravity.CENTER
        tv.setTextColor(Color.parseColor("#333333"))
        tv.setPadding((16 * density).toInt(), (10 * density).toInt(), (16 * density).toInt(), (10 * density).toInt())
        tv.setOnClickListener { action() }
        return tv
    }
}
