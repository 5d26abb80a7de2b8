/*
 * Supplies bitmaps to the Unicorn SDK by loading each uri with Glide. loadImage picks the target
 * size, requests a Bitmap, and reports the result or a failure to the SDK's listener from Glide's
 * asynchronous callbacks.
 */
package com.soldador.base.utils.qiyu

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.UnicornImageLoader

class QiYvPImageLoader(private val context: Context) : UnicornImageLoader {

    override fun loadImage(
        uri: String, width: Int, height: Int, listener: ImageLoaderListener
    ) {
        // Copies the parameters into vars so that the size fallback below can reassign them.
        var width = width
        var height = height
        // 未指定尺寸时加载原图
        if (width <= 0 || height <= 0) {
            width = Target.SIZE_ORIGINAL
            height = Target.SIZE_ORIGINAL
        }
        // One non-positive value is enough for the fallback: width 0 with height 200 loads at
        // SIZE_ORIGINAL in both dimensions, so Glide does not scale it down.
        val options = RequestOptions().override(width, height)
        Glide.with(context).asBitmap().load(uri).apply(options)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap, transition: Transition<in Bitmap>?
                ) {
                    // The decoded bitmap is handed to the listener as Glide delivered it.
                    listener?.onLoadComplete(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // The failure is reported to the listener with null, and Glide's error
                    // drawable is not passed on.
                    listener?.onLoadFailed(null)
                }
            })
    }

    override fun loadImageSync(uri: String, width: Int, height: Int): Bitmap? {
        return null
    }
}
