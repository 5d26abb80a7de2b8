package com.soldador.base.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

/**
 * A title with picture tags in front of it (teaching way, semester ...): each tag is an image,
 * as tall as the text, placed before the content text and standing for its tag word.
 */
class TagTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /** Tags from drawable resources; tags[i] goes with iconRes[i]. */
    fun setContentAndTag(content: String?, tags: List<String>, iconRes: List<Int>) {
        setContentAndTagNew(content, tags, iconRes.map { ContextCompat.getDrawable(context, it) })
    }

    /** Tags from drawables; tags[i] goes with drawables[i]. A tag without a drawable is left out. */
    fun setContentAndTagNew(content: String?, tags: List<String>, drawables: List<Drawable?>) {
        val builder = SpannableStringBuilder()
        val height = (textSize * 1.1f).toInt()
        for (i in tags.indices) {
            val source = drawables.getOrNull(i) ?: continue
            val drawable = source.constantState?.newDrawable(resources)?.mutate() ?: source
            val w = if (drawable.intrinsicHeight > 0) drawable.intrinsicWidth * height / drawable.intrinsicHeight else height
            drawable.setBounds(0, 0, w, height)
            val start = builder.length
            builder.append(tags[i])
            builder.setSpan(CenterImageSpan(drawable), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(" ")
        }
        builder.append(content ?: "")
        text = builder
    }

    /** An image span centred on the text line rather than sitting on the baseline. */
    private class CenterImageSpan(drawable: Drawable) : ImageSpan(drawable) {
        override fun draw(
            canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
            top: Int, y: Int, bottom: Int, paint: Paint,
        ) {
            val d = drawable
            val fm = paint.fontMetricsInt
            val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.bottom / 2
            canvas.save()
            canvas.translate(x, transY.toFloat())
            d.draw(canvas)
            canvas.restore()
        }
    }
}
