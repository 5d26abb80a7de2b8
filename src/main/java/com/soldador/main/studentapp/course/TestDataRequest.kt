/*
 * Requests the paper list from the GSHttpBase host, then closes the activity's progress dialog
 * after both success and error. On success with data, it forwards the result and isCell to
 * dealDiagnosis.
 */
package com.soldador.main.studentapp.course

import com.soldador.base.entity.GSZhenduanPra
import com.soldador.base.global.Constants
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.HttpResult

class TestDataRequest(val params : Map<String, String>, val activity : CourseDetailActivity, val isCell: Boolean) {

    suspend operator fun invoke() {
        val type = TestDataTypeToken().getType()
        val result = GSOkHttpUtil.get<GSZhenduanPra>(Constants.GSHttpBase, "topicexam/api/V2/Papers/GetPapersList", params, type)
        when(result) {
            is HttpResult.Success -> {
                // The dialog is dismissed before dealDiagnosis runs, and also when data is null.
                activity.dismissProgressDialog()
                result.data?.let { activity.dealDiagnosis(it, isCell) }
            }
            is HttpResult.Error -> {
                activity.dismissProgressDialog()
            }
        }
    }
}
