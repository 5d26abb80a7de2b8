/*
 * Base DownloadCallback that sends each state change (begin, wait, pause, resume, response and
 * failure) into the single overridable downloadChange. onProcess stays empty, so progress ticks
 * never reach it. On failure a toast appears first, and then downloadChange runs.
 */
package com.soldador.studycenter.component.process

import android.widget.Toast
import com.soldador.download.DownloadCallback
import com.soldador.download.PostCard
import com.gstudentlib.base.STBaseApplication
import java.io.IOException

open class ResDownloadCallBack : DownloadCallback {

    override fun onProcess(postCard: PostCard) {
    }

    override fun onFailure(postCard: PostCard, e: IOException?) {
        // Only this exact message selects the disk-space toast; a null exception or any other
        // message shows the network-retry toast.
        if (e?.message == "memory unenough") {
            Toast.makeText(STBaseApplication.getApplication(), "磁盘空间不足", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(STBaseApplication.getApplication(), "下载失败，请检查网络后重试", Toast.LENGTH_SHORT).show()
        }
        downloadChange(postCard = postCard)
    }

    override fun onResponse(postCard: PostCard, code: Int) {
        downloadChange(postCard = postCard)
    }

    override fun onPause(postCard: PostCard) {
        downloadChange(postCard = postCard)
    }

    override fun onWait(postCard: PostCard) {
        downloadChange(postCard = postCard)
    }

    override fun onResume(postCard: PostCard) {
        downloadChange(postCard = postCard)
    }

    override fun begin(postCard: PostCard) {
        downloadChange(postCard = postCard)
    }

    /**
     * 监听刷新
     *@param postCard
     */

    open fun downloadChange(postCard: PostCard){

    }

}
