package com.soldador.study.ui.preclass

import com.soldador.base.entity.TaskDetailEntity
import com.soldador.base.mvp.GSBaseView
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult

/**
 * 课前预览: the page plays the lesson's preview videos and reports how far they were watched.
 */
interface PreviewClassContract {

    interface Model {
        suspend fun submitSingleTask(task: TaskDetailEntity): HttpResult<BaseResponse<String>>
        suspend fun submitMultiTask(tasks: TaskDetailsEntity): HttpResult<BaseResponse<String>>
        suspend fun saveFreeLesson(task: TaskDetailEntity): HttpResult<BaseResponse<String>>
    }

    interface View : GSBaseView {
        fun serverError()
        fun showVideoLayout()
        fun submitSingleTaskEnd()
        /** The progress of all videos was sent (or could not be): the page may close. */
        fun submitMultiTaskEnd()
    }

    interface Presenter {
        /** The video now playing, as it starts. */
        fun submitSingleTask(task: TaskDetailEntity)
        /** Every video watched, as the page closes. */
        fun submitMultiTask(tasks: TaskDetailsEntity)
        /** A free lesson's viewing record, as the page closes. */
        fun saveFreeLesson(task: TaskDetailEntity)
    }
}
