/*
 * Loads the running or all trial classes and hands the view either a list or an empty message.
 * Without a stored student code it answers at once with the empty message and sends no request.
 */
package com.soldador.study.ui.triallesson

import androidx.lifecycle.viewModelScope
import com.soldador.base.entity.CourseEntity
import com.soldador.base.global.Variables
import com.soldador.base.net.model.BaseListEntity
import com.soldador.base.mvp.GSBasePresenter
import com.soldador.base.net.model.HttpResult
import kotlinx.coroutines.launch

class TrialLessonPresenter : GSBasePresenter<TrialLessonContract.View>(), TrialLessonContract.Presenter {

    private val model: TrialLessonContract.Model = TrialLessonRepository()

    override fun getTrialClasses(onlyValid: Boolean) {
        val code = Variables.gsStudentInfo?.code ?: ""
        if (code.isEmpty()) {
            mView?.showEmptyView("暂无试听课")
            return
        }
        // Only the first page, of at most 50 classes, is requested.
        val param = hashMapOf<String, Any?>("studentCode" to code, "pageIndex" to 1, "pageSize" to 50)
        viewModelScope.launch {
            // onlyValid picks which of the two model calls runs, and both get the same parameters.
            val result = if (onlyValid) model.getValidExperienceClass(param) else model.getAllExperienceClass(param)
            when (result) {
                is HttpResult.Success -> {
                    @Suppress("UNCHECKED_CAST")
                    val classes = (result.data as BaseListEntity<CourseEntity>?)?.items
                    // A missing body and an empty list both end as "暂无试听课".
                    if (classes.isNullOrEmpty()) {
                        mView?.showEmptyView("暂无试听课")
                    } else {
                        mView?.setTrialClasses(classes)
                    }
                }
                is HttpResult.Error -> {
                    // The error text is shown in the empty view, or "" when it is null, and the
                    // same text is toasted.
                    mView?.showEmptyView(result.errorEntity.message ?: "")
                    mView?.showToast(result.errorEntity.message)
                }
            }
        }
    }
}
