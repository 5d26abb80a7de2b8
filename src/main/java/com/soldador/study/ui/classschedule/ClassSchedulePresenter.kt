/*
 * Loads class-schedule data for the current student and drives the view. Each public call first
 * reads the student code and shows the empty view without any request when it is blank. Otherwise
 * it launches a coroutine that calls the repository and maps the HttpResult to view calls: a
 * non-empty list is shown, while null data, an empty list or an Error all end in showEmptyView.
 */
package com.soldador.study.ui.classschedule

import androidx.lifecycle.viewModelScope
import com.soldador.base.entity.ClassScheduleEntity
import com.soldador.base.global.Variables
import com.soldador.base.mvp.GSBasePresenter
import com.soldador.base.net.model.HttpResult
import kotlinx.coroutines.launch

class ClassSchedulePresenter : GSBasePresenter<ClassScheduleContract.View>(), ClassScheduleContract.Presenter {

    private var model: ClassScheduleContract.Model? = ClassScheduleRepository()

    override fun getClassTimeTable(year: Int, month: Int) {
        val map = HashMap<String, Any>()
        // A null gsStudentInfo and a null code both become an empty string, so one isEmpty check
        // covers both.
        val code =  Variables.gsStudentInfo?.code ?: ""
        if (code.isEmpty()){
            mView?.showEmptyView()
            return
        }
        map["studentCode"] = code
        map["year"] = year
        map["month"] = month
        // viewModelScope cancels this request when the presenter is cleared; mView is nullable, so
        // each update is skipped when no view is attached.
        viewModelScope.launch {
            val result = model!!.getClassTimeTable(map)
            if (result is HttpResult.Success){
                if (result.data != null) {
                    val classTimes = result.data as List<String>
                    if (classTimes.isNotEmpty()) {
                        mView?.setClassTimes(classTimes)
                    }else{
                        mView?.showEmptyView()
                    }
                }else{
                    mView?.showEmptyView()
                }
            }else if (result is HttpResult.Error){
                mView?.showEmptyView()
                mView?.showToast(result.errorEntity.message)
            }
        }
    }

    override fun getLessonByDay(date: String) {
        val code =  Variables.gsStudentInfo?.code ?: ""
        if (code.isEmpty()){
            mView?.showEmptyView()
            return
        }
        viewModelScope.launch {
            val result = model!!.getLessonByDay(code,date)
            if (result is HttpResult.Success){
                if (result.data != null) {
                    val lessons = result.data as List<ClassScheduleEntity>
                    if (lessons.isNotEmpty()) {
                        mView?.setLessonData(lessons)
                    }else{
                        mView?.showEmptyView()
                    }
                }else{
                    mView?.showEmptyView()
                }
            }else if (result is HttpResult.Error){
                mView?.showEmptyView()
                mView?.serverError()
            }
        }
    }


}
