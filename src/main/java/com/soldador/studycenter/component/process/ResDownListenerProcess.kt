/*
 * Controls one downloadable resource row at a list position. It answers the row's click events and
 * owns the download callback. download builds a task from the item's PostCard and enqueues
 * resDownListenerProcess. That callback relays state changes and progress to the
 * OnRefreshIndexAdapter by position, and on response it stores the PostCard in ResRecordDao and
 * removes the item's task entry. Both listeners are set through setters, and any event that
 * arrives while a listener is null is dropped.
 */
package com.soldador.studycenter.component.process

import android.view.View
import com.soldador.download.ITask
import com.soldador.download.PostCard
import com.soldador.studycenter.component.service.DownloadServiceInstance
import com.soldador.studycenter.data.ResMultipleEntity
import com.soldador.studycenter.data.ResRecordDao
import com.soldador.studycenter.utils.MultiFilePreviewUtils
import com.soldador.studycenter.widget.download.OnCompanionListener
import com.soldador.studycenter.widget.download.OnDownloadStatusListener

/**
 * position is read each time a callback fires, so changing it sends later refreshes to the new
 * row.
 */
class ResDownListenerProcess(var itemData: ResMultipleEntity , var position: Int) : OnDownloadStatusListener {

    private var onRefreshIndexAdapter: OnRefreshIndexAdapter? = null
    private var onCompanionListener: OnCompanionListener? = null
    var newTask: ITask? = null
    val resDownListenerProcess: ResDownloadCallBack = object : ResDownloadCallBack() {

        override fun downloadChange(postCard: PostCard) {
            // The base class routes begin, wait, pause, resume, response and failure here, so each
            // of them refreshes the whole row.
            onRefreshIndexAdapter?.refreshAdapterIndex(position)
        }

        override fun onProcess(postCard: PostCard) {
            super.onProcess(postCard)
            // Progress ticks use this lighter hook, not refreshAdapterIndex.
            onRefreshIndexAdapter?.refreshProgress(position)
        }

        override fun onResponse(postCard: PostCard, code: Int) {
            // super.onResponse already calls downloadChange, so the row is refreshed before the
            // record is saved.
            super.onResponse(postCard, code)
            // The PostCard is stored under the id as a string, while the task map entry is removed
            // by the id value itself.
            ResRecordDao.putPostCard(itemData.id.toString(), postCard)
            ResRecordDao.getResTaskdMap().remove(itemData.id)
        }

    }


    /*待下载监听*/
    override fun waitClick(view: View) {

    }

    /*需要下载的状态监听*/
    override fun downloadClick(view: View) {
        // This does not start a download; the item goes to the companion listener, and the
        // transfer itself starts through download().
        onCompanionListener?.downloadConfig(itemData)
    }

    fun download(){
        // Each call creates a fresh task and replaces newTask.
        newTask = DownloadServiceInstance.getResDownloadService().newTask(itemData.postCard)
        newTask?.enqueue(resDownListenerProcess)
    }


    override fun pauseClick(view: View) {
        // A click on a paused row resumes the download, and loadingClick does the reverse, so the
        // two form a toggle keyed by shortUrl.
        DownloadServiceInstance.getResDownloadService().dispatcher().onResume(itemData.shortUrl)
    }

    /**
     * 打开文件
     */
    override fun openClick(view: View) {
        val postCard = itemData.postCard
        val fileName = "${postCard.rootPath}/${postCard.fileName}"
        // Example: rootPath "/a" and fileName "b.pdf" with fileType 4 opens "/a/b.pdf" as PDF;
        // types 2 and 3 both open as media, and any other type does nothing.
        when (itemData.fileType) {
            1 -> {
                MultiFilePreviewUtils.previewImage(fileName)
            }
            2 -> {
                MultiFilePreviewUtils.previewMedia(fileName)
            }
            3 -> {
                MultiFilePreviewUtils.previewMedia(fileName)
            }
            4 -> {
                MultiFilePreviewUtils.previewPdf(fileName)
            }
        }
    }

    /*正在下载状态监听*/
    override fun loadingClick(view: View) {
        DownloadServiceInstance.getResDownloadService().dispatcher().onPause(itemData.shortUrl)
    }


    fun setOnRefreshIndexAdapter(onRefreshIndexAdapter: OnRefreshIndexAdapter) {
        this.onRefreshIndexAdapter = onRefreshIndexAdapter
    }

    fun setInterceptDownloadListener(onCompanionListener: OnCompanionListener?) {
        this.onCompanionListener = onCompanionListener
    }
}
