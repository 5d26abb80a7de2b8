package com.solvadex.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.solvadex.R

/**
 * A page's title bar: a back arrow on the left and the title (android:text) in the middle. The
 * page listens to the arrow with setLeftListener.
 */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    private val left = ImageView(context)
    private val title = TextView(context)

    init {
        val density = resources.displayMetrics.density
        left.setImageResource(R.drawable.ic_account_back)
        left.contentDescription = "返回"
        val pad = (12 * density).toInt()
        left.setPadding(pad, pad, pad, pad)
        addView(left, LayoutParams((48 * density).toInt(), LayoutParams.MATCH_PARENT).apply {
            addRule(ALIGN_PARENT_START)
            addRule(CENTER_VERTICAL)
        })
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        title.text = a.getText(0)
        a.recycle()
        title.setTextColor(Color.parseColor("#333333"))
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        title.gravity = Gravity.CENTER
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            addRule(CENTER_IN_PARENT)
        })
    }

    fun setTitle(text: CharSequence?) {
        title.text = text
    }

    fun getTitle(): CharSequence = title.text

    fun setLeftListener(listener: View.OnClickListener) {
        left.setOnClickListener(listener)
    }
}
