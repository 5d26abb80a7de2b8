package com.soldador.base.web.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Shows a picture with the crop frame of its mode over it (the largest frame of that shape in the
 * middle of the picture) and gives the picture cut to that frame.
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /** The shapes of the crop: width to height. */
    enum class CropMode(val width: Int, val height: Int) {
        RATIO_1_1(1, 1),
        /** an identity or student card: 85.6 mm by 54 mm */
        RATIO_CARD(856, 540)
    }

    var cropMode: CropMode = CropMode.RATIO_1_1
        set(value) {
            field = value
            invalidate()
        }

    private var source: Bitmap? = null
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 4f
    }
    private val shadePaint = Paint().apply { color = 0x88000000.toInt() }

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    override fun setImageBitmap(bm: Bitmap?) {
        source = bm
        super.setImageBitmap(bm)
    }

    /** The picture cut to the frame, or null before a picture is set. */
    fun getCroppedBitmap(): Bitmap? {
        val bitmap = source ?: return null
        val frame = frameIn(bitmap.width.toFloat(), bitmap.height.toFloat())
        return Bitmap.createBitmap(bitmap, frame.left.toInt(), frame.top.toInt(),
            frame.width().toInt().coerceAtLeast(1), frame.height().toInt().coerceAtLeast(1))
    }

    /** The largest rectangle of the mode's shape centred in a width x height area. */
    private fun frameIn(width: Float, height: Float): RectF {
        var frameWidth = width
        var frameHeight = width * cropMode.height / cropMode.width
        if (frameHeight > height) {
            frameHeight = height
            frameWidth = height * cropMode.width / cropMode.height
        }
        val left = (width - frameWidth) / 2
        val top = (height - frameHeight) / 2
        return RectF(left, top, left + frameWidth, top + frameHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = source ?: return
        // the picture's place on screen (FIT_CENTER), then the frame inside it
        val shown = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        imageMatrix.mapRect(shown)
        shown.offset(paddingLeft.toFloat(), paddingTop.toFloat())
        val frame = frameIn(shown.width(), shown.height())
        frame.offset(shown.left, shown.top)
        canvas.drawRect(shown.left, shown.top, shown.right, frame.top, shadePaint)
        canvas.drawRect(shown.left, frame.bottom, shown.right, shown.bottom, shadePaint)
        canvas.drawRect(shown.left, frame.top, frame.left, frame.bottom, shadePaint)
        canvas.drawRect(frame.right, frame.top, shown.right, frame.bottom, shadePaint)
        canvas.drawRect(frame, framePaint)
    }
}
