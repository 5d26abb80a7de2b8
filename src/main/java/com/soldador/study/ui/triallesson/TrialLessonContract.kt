package com.soldador.study.ui.triallesson

import com.soldador.base.entity.CourseEntity
import com.soldador.base.mvp.GSBaseView
import com.soldador.base.net.model.BaseListEntity
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult

/**
 * 我的试听: the trial classes the student is taking now, and all trial classes taken.
 */
interface TrialLessonContract {
    interface Model {
        suspend fun getValidExperienceClass(param: Map<String, Any?>): HttpResult<BaseResponse<BaseListEntity<CourseEntity>>>
        suspend fun getAllExperienceClass(param: Map<String, Any?>): HttpResult<BaseResponse<BaseListEntity<CourseEntity>>>
    }

    interface View : GSBaseView {
        fun setTrialClasses(classes: List<CourseEntity>)
        fun showEmptyView(message: String)
    }

    interface Presenter {
        /** @param onlyValid true: the trial classes still running; false: all of them */
        fun getTrialClasses(onlyValid: Boolean)
    }
}
