/*
 * Independent Bitmap helpers with no shared state. One pulls a frame from a video, one writes a
 * bitmap to a JPEG file, and two render a View, either whole or as a crop of a larger view's
 * drawing cache at the child's screen position.
 */
package com.soldador.base.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.os.Build
import android.view.View

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtils {

    /**
     * Returns null if setting the source or reading the frame throws a RuntimeException; the
     * retriever is released on every path, and errors from release are ignored.
     */
    fun createVideoThumbnail(url: String, width: Int, height: Int): Bitmap? {
        var bitmap: Bitmap? = null
        val retriever = MediaMetadataRetriever()
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                retriever.setDataSource(url, HashMap<String, String>())
            } else {
                retriever.setDataSource(url)
            }
            bitmap = retriever.frameAtTime
        } catch (e: RuntimeException) {
            return null
        } finally {
            try {
                retriever.release()
            } catch (e: RuntimeException) {
            }
        }
        return bitmap
    }


    /**
     * Creates the folder if needed and writes JPEG at quality 100; on success, the bitmap is
     * recycled, so callers must not draw it afterwards.
     */
    fun saveBitmap(bitmap: Bitmap, path: String, name: String): Boolean {
        try {
            val fileDir = File(path)
            if (!fileDir.exists()) { // 目标目录不存在时，创建
                fileDir.mkdirs()
            }
            val imageFile = File(path, name)
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(imageFile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
                bitmap.recycle()
                return true
            } catch (e: Throwable) {
                try {
                    fos?.close()
                    bitmap.recycle()
                } catch (e2: IOException) {
                    return false
                }
                throw e
            }
        } catch (e: Exception) {
        }
        return false
    }

    @Throws(Exception::class)
    fun getViewBitmap(v: View?): Bitmap? {
        if (null == v) {
            return null
        }
        // Uses the current laid-out size, so a view with zero width or height makes createBitmap
        // throw; RGB_565 keeps no alpha.
        val bitmap = Bitmap.createBitmap(v.width, v
            .height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        v.draw(canvas)
        return bitmap
    }

    /**
     * @param view 需要被截取的view
     * @return Bitmap
     */
    @Throws(Exception::class)
    fun getBitmap(screenView: View, view: View): Bitmap? {
        var bitmap: Bitmap? = null
        //打开图形缓存
        screenView.isDrawingCacheEnabled = true
        screenView.buildDrawingCache()
        bitmap = screenView.drawingCache
        if (bitmap != null) {
            val width = view.width
            val height = view.height
            val loc = IntArray(2)
            view.getLocationOnScreen(loc)
            // Screen coordinates are used as offsets into screenView's cache, and the height is
            // clipped at its bottom. Example: cache height 1920, view top 1700 and height 400 give
            // 1700 + 400 > 1920, so the crop is 220 pixels high.
            bitmap = if (loc[1] + height > bitmap.height) {
                Bitmap.createBitmap(
                    bitmap, loc[0], loc[1], width
                    , bitmap.height - loc[1]
                )
            } else {
                Bitmap.createBitmap(bitmap, loc[0], loc[1], width, height)
            }
            //销毁缓存信息
            screenView.isDrawingCacheEnabled = false
            screenView.destroyDrawingCache()
        }
        return bitmap
    }



}
