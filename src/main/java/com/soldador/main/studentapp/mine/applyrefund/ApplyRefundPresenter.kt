/*
 * Builds the refund request map from the form values and the current student, then hands it to the
 * repository. Results are returned to the caller as HttpResult and not pushed to the view here.
 */
package com.soldador.main.studentapp.mine.applyrefund

import com.soldador.base.entity.CourseManagerInfo
import com.soldador.base.entity.GSLessonsRecordItem
import com.soldador.base.entity.StudentTypesItemData
import com.soldador.base.global.Variables
import com.soldador.base.mvp.GSBasePresenter
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult

class ApplyRefundPresenter: GSBasePresenter<ApplyRefundContract.View>(),ApplyRefundContract.Presenter {

    /**
     * Assigned at construction and never cleared here, so the non-null assertions below hold.
     */
    private var mModel: ApplyRefundContract.Model? = ApplyRefundRepository()

    override suspend fun submitRefund(cause: String, reason: String, courseList: MutableList<GSLessonsRecordItem>): HttpResult<BaseResponse<CourseManagerInfo>> {
        val dataInfo = hashMapOf<String,Any>()
        // Falls back to an empty code when no student is set.
        dataInfo["StudentCode"] = Variables.gsStudentInfo?.code ?:""
        dataInfo["Reason"] = reason
        dataInfo["Cause"] = cause
        dataInfo["Channel"] = "6"//渠道标识：6
        // The course list is put into the map as is, without conversion.
        dataInfo["Items"] = courseList
        return mModel!!.submitRefund(dataInfo)
    }

    override suspend fun getStudentTypes(param: HashMap<String, Any>): HttpResult<BaseResponse<List<StudentTypesItemData>>> {
        // Passed through unchanged to the repository.
        return mModel!!.getStudentTypes(param)
    }

}
