/*
 * Defines the MVP contract for the homework screen. The presenter either loads a detail by
 * exercise id or submits a list of strings for an exercise, and the model backs both with suspend
 * calls that take a parameter map. The view receives the detail with a status string, the answer
 * resources and the cloud disk info. It switches the bottom area among the answer-list,
 * before-submit, correcting and result layouts, and has callbacks for server errors and a finished
 * submission.
 */
package com.soldador.study.ui.homework

import com.soldador.base.entity.HomeworkDetailEntity
import com.soldador.base.entity.HomeworkEntity
import com.soldador.base.entity.ResourceEntity
import com.soldador.base.entity.UploadCloudEntity
import com.soldador.base.mvp.GSBaseView
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import java.util.HashMap

/**
 * ClassName : HomeworkContract
 * Description : 作业 View Presenter Model 契约类
 */
interface HomeworkContract {

    interface View : GSBaseView {

        fun serverError()

        /**
         *  设置练习信息
         */
        fun setHomeworkExercise(entity: HomeworkDetailEntity, homeworkStatus: String)

        /**
         * 设置答案数据
         */
        fun setAnswerData(data: List<ResourceEntity>)

        /**
         * 设置云盘信息
         */
        fun setCloudDiskInfo(entity: UploadCloudEntity)

        /**
         * 隐藏答案列表料想
         */
        fun hideAnswerLayout()

        /**
         * 底部展示作答列表样式
         */
        fun showAnswerListLayout()

        /**
         * 底部展示作答前样式
         */
        fun showBeforeSubmitLayout()

        /**
         * 底部展示批改中样式
         */
        fun showCorrectingLayout()

        /**
         * 底部展示批改结果样式
         */
        fun showCorrectionResultsLayout()

        /**
         * 提交作业结果
         */
        fun submitSuccess()
    }

    interface Presenter {
        /**
         * 获取作业详情数据
         */
        fun getHomeworkDetail(exerciseId: String)

        /**
         * 提交作业
         */
        fun submitHomework(list: List<String>, exerciseId: String)
    }

    /**
     * Both calls suspend, so callers need a coroutine; each result is a BaseResponse wrapped in
     * HttpResult.
     */
    interface Model {
        /**
         * 获取作业详情数据
         */
        suspend fun getHomeworkDetail(param: Map<String, Any>): HttpResult<BaseResponse<HomeworkEntity>>

        /**
         * 提交作业结果
         */
        suspend fun submitHomework(param: HashMap<String, Any>): HttpResult<BaseResponse<String>>
    }

}
