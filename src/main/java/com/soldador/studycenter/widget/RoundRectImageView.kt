/*
 * Draws its image with rounded corners. When the drawable is a BitmapDrawable, onDraw builds a
 * copy with 8dp rounded corners and stretches it over the whole view; any other drawable, or none,
 * uses the normal ImageView drawing. getRoundBitmap and onDraw share one Paint, which is why it is
 * reset before the final draw.
 */
package com.soldador.studycenter.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils

class RoundRectImageView : ImageView {
    //定义画笔
    private val paint = Paint()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onDraw(canvas: Canvas?) {
        // 获取该imageView中的图片内容,进行非空判断
        val drawable = this.drawable
        if (drawable != null) {
            //将获取到的图片转化为bitmap
            val bitmap = (if (drawable is BitmapDrawable) drawable else null)?.bitmap
            if (bitmap != null) {
                // The radius is applied in bitmap pixels before scaling. A 400px-wide bitmap in a
                // 200px view therefore shows corners at half the dp radius.
                val roundBitmap = getRoundBitmap(bitmap, SizeUtils.dp2px(8f))
                // 指定要绘制的区域
                val src= Rect(0, 0, roundBitmap.width, roundBitmap.height)
                // 指定图片在屏幕上显示的区域
                val dst = Rect(0, 0, width, height)
                // Clears the SRC_IN xfermode and anti-alias left by getRoundBitmap. Without this,
                // the view canvas would be composited in SRC_IN mode.
                paint.reset() //重置画笔
                //绘制bitmap
                canvas?.drawBitmap(roundBitmap, src, dst, paint)
            } else {
                super.onDraw(canvas)
            }
        } else {
            super.onDraw(canvas)
        }
    }

    /**
     * Paints an opaque white rounded rectangle on a transparent ARGB_8888 copy. SRC_IN then keeps
     * the source bitmap's pixels only inside that shape, so the corners stay transparent.
     */
    private fun getRoundBitmap(bitmap: Bitmap, roundPx: Int): Bitmap {
        //创建新的bitmap，这个bitmap就是四个角成为弧形的bitmap
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        //定义画笔要绘制的范围
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)    //将rect转化为rectF
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = Color.WHITE
        canvas.drawRoundRect(rectF, roundPx.toFloat(), roundPx.toFloat(), paint)    //使用canvas绘制一个圆角矩形
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)                //使用canvas将目标的bitmap绘制到指定区域
        return output
    }
}
