/*
 * Reserves a strip of one dp above every row, plus one below the last adapter item, and paints
 * those strips light grey across the list's width inside its padding. The offsets and the drawing
 * use the same thickness, so the paint fills exactly the reserved gaps.
 */
package com.soldador.axxolcomm.media.gallery.adapter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solvadex.utils.TypeValue

/** A 1dp line above each folder row and below the last one. */
class GalleryFolderDecoration : RecyclerView.ItemDecoration() {

    /**
     * The strip thickness in pixels, used both as the offset and as the height drawn.
     */
    private val line = TypeValue.dp2px(1f)
    private val paint = Paint().apply { color = Color.parseColor("#EEEEEE") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = line
        // Only the final adapter position gets a bottom strip. With 5 items, only position 4 gets
        // one.
        if (position == state.itemCount - 1) outRect.bottom = line
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Fills the gap reserved above this child, from top minus line down to top. It runs
            // for each attached child only.
            c.drawRect(parent.paddingLeft.toFloat(), (child.top - line).toFloat(), (parent.width - parent.paddingRight).toFloat(), child.top.toFloat(), paint)
            if (parent.getChildAdapterPosition(child) == state.itemCount - 1) c.drawRect(parent.paddingLeft.toFloat(), child.bottom.toFloat(), (parent.width - parent.paddingRight).toFloat(), (child.bottom + line).toFloat(), paint)
        }
    }
}
