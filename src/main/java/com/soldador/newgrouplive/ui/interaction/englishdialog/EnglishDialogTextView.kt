package com.soldador.newgrouplive.ui.interaction.englishdialog

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * One line of an English dialog in its bubble; the bubble stands out (selected) while the line is
 * being read.
 */
class EnglishDialogTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val content = TextView(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        textSize = 15f
        setTextColor(0xFF333333.toInt())
        val padding = (10 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    init {
        addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setContent(text: String?) {
        content.text = text ?: ""
    }

    fun isReadIng(reading: Boolean) {
        isSelected = reading
    }
}
