/*
 * Reads pictures and folders from the media store on one worker thread and posts each result, or
 * onLoadError, to the main thread through the GalleryResultCallback. init must run first, because
 * without a resolver load returns without reporting anything. setChosenData supplies the picked
 * entities, and query returns those same objects for matching paths. destroy drops the callback
 * and stops the worker, after which no result is delivered.
 */
package com.soldador.axxolcomm.media.gallery.model

import android.content.ContentResolver
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.soldador.axxolcomm.media.gallery.GalleryResultCallback
import com.soldador.axxolcomm.media.gallery.model.entity.ImageEntity
import com.soldador.axxolcomm.media.gallery.model.entity.ImageFolder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The pictures the device holds (its media store), newest first: all of them ("recent"), or one
 * folder's; and the folders, "最近项目" (all) first. Loaded off the main thread; pictures already
 * picked come back as the picked objects, so the gallery finds them in its list.
 */
class GalleryDataModel {

    private var resolver: ContentResolver? = null
    private var callback: GalleryResultCallback? = null
    private var chosen: List<ImageEntity> = emptyList()
    private val main = Handler(Looper.getMainLooper())
    /**
     * A single thread, so queries run one at a time in the order they were asked for.
     */
    private val worker: ExecutorService = Executors.newSingleThreadExecutor()

    fun init(context: Context) {
        resolver = context.applicationContext.contentResolver
    }

    fun setGalleryResultCallback(callback: GalleryResultCallback) {
        this.callback = callback
    }

    fun setChosenData(chosen: List<ImageEntity>) {
        this.chosen = chosen
    }

    /** [type] "recent": all pictures; "images": those of the folder [folderId]. */
    fun query(type: String, folderId: String?) {
        // The type "images" without a folderId falls back to all pictures.
        val inFolder = type == "images" && folderId != null
        load({ callback?.onLoaded(it) }) { cr ->
            val pictures = ArrayList<ImageEntity>()
            cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
                if (inFolder) MediaStore.Images.Media.BUCKET_ID + " = ?" else null,
                if (inFolder) arrayOf(folderId) else null,
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows without a path are skipped.
                    val path = cursor.getString(0) ?: continue
                    // A matching path reuses the picked entity itself, found by a linear scan of
                    // chosen for each row.
                    pictures.add(chosen.firstOrNull { it.path == path } ?: ImageEntity().apply { this.path = path })
                }
            } ?: throw IllegalStateException("no media store")
            pictures
        }
    }

    fun queryFolder() {
        load({ callback?.onLoadedFolder(it) }) { cr ->
            val folders = ArrayList<ImageFolder>()
            // A synthetic entry with the id "recent" always comes first, ahead of every bucket.
            folders.add(ImageFolder().apply { folderId = "recent"; folderName = "最近项目" })
            cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val id = cursor.getString(0) ?: continue
                    // Each bucket is kept once, at its first row. Since rows come newest first,
                    // folders are ordered by their newest picture. For example, rows in buckets A,
                    // B, A give recent, A, B.
                    if (folders.none { it.folderId == id }) {
                        folders.add(ImageFolder().apply { folderId = id; folderName = cursor.getString(1) })
                    }
                }
            } ?: throw IllegalStateException("no media store")
            folders
        }
    }

    private fun <T> load(deliver: (T) -> Unit, read: (ContentResolver) -> T) {
        val cr = resolver ?: return
        worker.execute {
            // Any exception, including a null cursor, becomes null here and is reported as
            // onLoadError.
            val result = try {
                read(cr)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            main.post {
                // callback is read at delivery time, so a result that lands after destroy goes
                // nowhere.
                if (result == null) callback?.onLoadError() else deliver(result)
            }
        }
    }

    fun destroy() {
        callback = null
        worker.shutdownNow()
    }
}
