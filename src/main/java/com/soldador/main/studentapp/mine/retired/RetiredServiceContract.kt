package com.soldador.main.studentapp.mine.retired

import com.soldador.base.entity.GSRetireCalcFee
import com.soldador.base.entity.GSRetireClass
import com.soldador.base.mvp.GSBaseView
import com.soldador.base.net.model.ErrorEntity
import com.soldador.base.net.model.HttpResult

/**
 * Ties together the view, model and presenter of the choose-service (refund entry) screen.
 */
interface RetiredServiceContract {

    interface View : GSBaseView {
        /** Classes that must be refunded together with this one; the user decides in a dialog. */
        fun showLinkClass(courseList: List<GSRetireClass>)
        fun showOfflineTips()
        fun showContactCustomerTips()
        /** Goes on to the trial calculation of the refund. */
        fun continueNext()
        fun showErrorTips(errorEntity: ErrorEntity)
        fun dismissProgress()
        /** Opens the refund form with the calculated fee (a JSON text of GSRetireCalcFee). */
        fun jumpApplyRefundPage(data: String)
        fun showError(msg: String)
    }

    interface Model {
        suspend fun getRetiredLinkCourse(param: MutableMap<String, Any>): HttpResult<List<GSRetireClass>>
        suspend fun calcFree(param: MutableMap<String, Any>): HttpResult<GSRetireCalcFee>
    }

    /**
     * Both calls take the cards to refund (the page's own card first) and report back through
     * the View.
     */
    interface Presenter {
        fun getRetiredLinkCourse(cardCodes: List<String?>)
        fun calcFree(cardCodes: List<String?>)
    }
}
