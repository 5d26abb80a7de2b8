/*
 * Ties the QR scan screen together. The Presenter turns the scan parameters into a request. The
 * Model performs the suspending network call and returns a wrapped QRParEntity. The View receives
 * the outcome as navigation to a homework screen, an analysis JSON, a video link string or an
 * error message.
 */
package com.soldador.study.ui.qrcode

import com.soldador.base.entity.QRHomeWorkInfo
import com.soldador.base.entity.QRParEntity
import com.soldador.base.mvp.GSBaseView
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import org.json.JSONObject

interface QRContract {
    interface View : GSBaseView {
        fun jumpToHomework(info: QRHomeWorkInfo?)
        fun jumpToHomeworkResult(info: QRHomeWorkInfo?)
        fun jumpToHomeworkAnswerCard(info: QRHomeWorkInfo?)
        fun showNoNet(msg: String?)
        fun showNoData(msg: String?)
        fun showSuccess2Analysis(obj: JSONObject?)
        fun showSuccess2Video(result: String?)
        fun showErrorDialog(msg: String?)
    }

    interface Model {
        suspend fun requestSweepCode(map: HashMap<String, Any?>): HttpResult<BaseResponse<QRParEntity>>?
    }

    interface Presenter {
        fun preRequestSweepCode(studentCode: String?, topicId: String?, codeType: String?, studentId: String?, classTypeId: String?, lessonId: String?)
    }
}
