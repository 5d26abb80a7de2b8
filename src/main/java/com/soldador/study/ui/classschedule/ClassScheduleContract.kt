/*
 * Defines the class-schedule contract: the Presenter asks the Model for a month's class times or
 * one day's lessons, then pushes a list, the empty view or an error to the View.
 */
package com.soldador.study.ui.classschedule

import com.soldador.base.entity.ClassScheduleEntity
import com.soldador.base.mvp.GSBaseView
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult

interface ClassScheduleContract {
    interface Model {
        suspend fun getClassTimeTable(param: Map<String, Any>): HttpResult<BaseResponse<List<String>>>
        suspend fun getLessonByDay(studentCode:String,date:String): HttpResult<BaseResponse<List<ClassScheduleEntity>>>
    }

    interface View : GSBaseView {
        fun setClassTimes(classTimes: List<String>)
        fun setLessonData(lessons: List<ClassScheduleEntity>)
        fun showEmptyView()//空白页
        fun serverError()
    }

    interface Presenter {
        /**
         * Year and month go in as separate ints and reach the query string unchanged.
         */
        fun getClassTimeTable(year: Int, month: Int)
        fun getLessonByDay(date:String)
    }
}
