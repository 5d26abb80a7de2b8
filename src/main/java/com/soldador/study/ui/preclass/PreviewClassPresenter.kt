/*
 * Runs the preview page's three progress reports in viewModelScope and tells the view when each
 * one finishes. Each method awaits an HttpResult from PreviewClassRepository and handles only the
 * Error case: the single task logs it, the other two show a toast. Each then always calls the
 * view's end callback, so the page moves on whether or not the report succeeded.
 */
package com.soldador.study.ui.preclass

import androidx.lifecycle.viewModelScope
import com.soldador.base.entity.TaskDetailEntity
import com.soldador.base.global.GSLog
import com.soldador.base.mvp.GSBasePresenter
import com.soldador.base.net.model.HttpResult
import kotlinx.coroutines.launch

/**
 * viewModelScope is a ViewModel extension, so GSBasePresenter is a ViewModel, and the launched
 * reports are cancelled when it is cleared.
 */
class PreviewClassPresenter : GSBasePresenter<PreviewClassContract.View>(), PreviewClassContract.Presenter {

    private val model: PreviewClassContract.Model = PreviewClassRepository()

    override fun submitSingleTask(task: TaskDetailEntity) {
        viewModelScope.launch {
            val result = model.submitSingleTask(task)
            // The failure is only logged, and the view learns nothing of it beyond
            // submitSingleTaskEnd.
            if (result is HttpResult.Error) GSLog.d(TAG, "submitSingleTask()--->${result.errorEntity.message}")
            // mView is null-checked, so a report that finishes after the view has gone does
            // nothing.
            mView?.submitSingleTaskEnd()
        }
    }

    /**
     * The page closes whatever the answer: a failed report only shows its message.
     */
    override fun submitMultiTask(tasks: TaskDetailsEntity) {
        viewModelScope.launch {
            val result = model.submitMultiTask(tasks)
            if (result is HttpResult.Error) mView?.showToast(result.errorEntity.message)
            mView?.submitMultiTaskEnd()
        }
    }

    override fun saveFreeLesson(task: TaskDetailEntity) {
        viewModelScope.launch {
            val result = model.saveFreeLesson(task)
            if (result is HttpResult.Error) mView?.showToast(result.errorEntity.message)
            // This uses the same end callback as submitMultiTask, so the page closes the same way
            // after a free lesson.
            mView?.submitMultiTaskEnd()
        }
    }

    companion object {
        private const val TAG = "PreviewClassPresenter"
    }
}
