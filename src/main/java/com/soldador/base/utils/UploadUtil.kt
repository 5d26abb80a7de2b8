package com.soldador.base.utils

import android.os.Handler
import android.os.Looper
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.soldador.base.global.Variables
import java.io.File
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Uploads a batch of local pictures to OSS, up to five at once. Each picture goes to the feedback
 * bucket under a new name; the public addresses of the uploaded pictures end up in
 * Variables.oss_imgs in the batch's order. The listener hears progress and the outcome on the main
 * thread: onAllSuccess only when every picture went up, onAllFailed otherwise.
 */
class UploadUtil {

    private val main = Handler(Looper.getMainLooper())
    private var listener: UploadUtils.OnUploadListener? = null
    private var executor: ExecutorService? = null
    private var dropped: ((Int) -> Unit)? = null

    fun setOnUploadListener(listener: UploadUtils.OnUploadListener) {
        this.listener = listener
    }

    fun submitAll(oss: OSS?, files: List<String>) {
        if (oss == null || files.isEmpty()) {
            main.post { listener?.onAllFailed() }
            return
        }
        val urls = arrayOfNulls<String>(files.size)
        val left = AtomicInteger(files.size)
        val failed = AtomicInteger(0)
        val pool = Executors.newFixedThreadPool(minOf(5, files.size))
        executor = pool
        dropped = { count ->
            failed.addAndGet(count)
            if (left.addAndGet(-count) == 0) {
                main.post { listener?.onAllFailed() }
            }
        }
        files.forEachIndexed { position, path ->
            pool.execute {
                try {
                    val key = "feedback/" + UUID.randomUUID() + extension(path)
                    val request = PutObjectRequest(UploadUtils.FEEDBACK_BUCKET, key, path)
                    request.setProgressCallback { _, current, total ->
                        val percent = if (total > 0) (current * 100 / total).toInt() else 0
                        main.post { listener?.onThreadProgressChange(position, percent) }
                    }
                    oss.putObject(request)
                    urls[position] = oss.presignPublicObjectURL(UploadUtils.FEEDBACK_BUCKET, key)
                    main.post { listener?.onThreadFinish(position) }
                } catch (e: InterruptedException) {
                    failed.incrementAndGet()
                    main.post { listener?.onThreadInterrupted(position) }
                } catch (e: Exception) {
                    failed.incrementAndGet()
                    if (Thread.currentThread().isInterrupted) {
                        main.post { listener?.onThreadInterrupted(position) }
                    }
                } finally {
                    if (left.decrementAndGet() == 0) {
                        pool.shutdown()
                        main.post {
                            if (failed.get() == 0) {
                                Variables.oss_imgs = urls.filterNotNull().toMutableList()
                                listener?.onAllSuccess()
                            } else {
                                listener?.onAllFailed()
                            }
                        }
                    }
                }
            }
        }
    }

    /** Stops the uploads that are running and drops the ones waiting. */
    fun shutDownNow() {
        val waiting = executor?.shutdownNow()?.size ?: 0
        if (waiting > 0) dropped?.invoke(waiting)
    }

    private fun extension(path: String): String {
        val name = File(path).name
        val dot = name.lastIndexOf('.')
        return if (dot >= 0) name.substring(dot) else ""
    }
}
