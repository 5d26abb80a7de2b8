/*
 * Declares the three sides of the refund-application screen. The presenter turns the user's input
 * into a request, the model sends it, and the view has callbacks for courses, causes, the submit
 * outcome and the refund amount.
 */
package com.soldador.main.studentapp.mine.applyrefund

import com.soldador.base.entity.CourseManagerInfo
import com.soldador.base.entity.FilterEntity
import com.soldador.base.entity.GSLessonsRecordItem
import com.soldador.base.entity.StudentTypesItemData
import com.soldador.base.mvp.GSBaseView
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult

interface ApplyRefundContract {

    /**
     * Callbacks the screen implements so it can show refundable courses, cause options, the submit
     * result, amounts and server errors.
     */
    interface View : GSBaseView {
        fun setRefundCourse(data: List<GSLessonsRecordItem>)
        fun refreshCause(data: List<FilterEntity>)
        fun submitSuccess(data: CourseManagerInfo)
        fun submitError()
        fun showRefundAmount(totalAmount: String?, totalGold: String?)
        fun serverError(msg: String)

    }

    /**
     * Network side, which returns wrapped server responses.
     */
    interface Model {
        suspend fun submitRefund(param: MutableMap<String, Any>): HttpResult<BaseResponse<CourseManagerInfo>>
        suspend fun getStudentTypes(param: HashMap<String, Any>): HttpResult<BaseResponse<List<StudentTypesItemData>>>
    }

    interface Presenter {
        suspend fun getStudentTypes(param: HashMap<String, Any>): HttpResult<BaseResponse<List<StudentTypesItemData>>>
        /**
         * Takes the raw form values; the presenter adds the student and channel fields itself.
         */
        suspend fun submitRefund(cause: String, reason: String, courseList: MutableList<GSLessonsRecordItem>): HttpResult<BaseResponse<CourseManagerInfo>>
    }

}
