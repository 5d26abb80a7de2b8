/*
 * Declares the contract for the handout screen: the model fetches a class's material list, the
 * presenter turns it into view calls, and the view shows either one combined list, separate PDF
 * and video lists in tabs, or an empty state.
 */
package com.soldador.study.ui.handout

import com.soldador.base.entity.MaterialEntity
import com.soldador.base.mvp.GSBaseView
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult

interface CourseHandoutContract {
    interface Model {
        /**
         * Suspends until the request completes and returns an HttpResult wrapper, so callers
         * branch on success or error rather than catching exceptions.
         */
        suspend fun getEscortMaterialList(classCode: String, showOriginalFile: Boolean): HttpResult<BaseResponse<List<MaterialEntity>?>>
    }

    interface View : GSBaseView {
        fun setCourseHandoutData(data: List<MaterialEntity?>?)

        fun showEmpty()

        /**
         * The first argument holds the non-video items and the second holds the video items.
         */
        fun setResourceData(pdfData: List<MaterialEntity?>?, videoData: List<MaterialEntity?>?)

        fun showTabLayout()

        fun showHandoutListLayout()
    }

    interface Presenter {
        fun getHandoutList(classTypeCode: String?)
    }
}
