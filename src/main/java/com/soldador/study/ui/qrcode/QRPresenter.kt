/*
 * Handles a scanned QR code. It checks the scanned value, then sends it with student and course
 * identifiers to QRRepository inside viewModelScope. The response is routed by codeType: type 1
 * carries a wrong-question entry, shown either as an analysis JSON or as a playback link. Type 2
 * carries homework info whose status string picks an error dialog or a homework screen. View calls
 * are guarded against a missing view because the request finishes asynchronously.
 */
package com.soldador.study.ui.qrcode

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.soldador.base.entity.QRCuoTiBen
import com.soldador.base.entity.QRHomeWorkInfo
import com.soldador.base.entity.QRParEntity
import com.soldador.base.mvp.GSBasePresenter
import com.soldador.base.net.model.HttpResult
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class QRPresenter : GSBasePresenter<QRContract.View>(), QRContract.Presenter {

    private val mModel: QRContract.Model

    init {
        mModel = QRRepository()
    }

    /**
     * The second parameter is named resultUrl here but topicId in the contract; it is the scanned
     * value, sent as Wid.
     */
    override fun preRequestSweepCode(studentCode: String?, resultUrl: String?, codeType: String?, studentId: String?,
                                     classTypeId: String?, lessonId: String?) {
        if (mView == null) {
            return
        }
        if (TextUtils.isEmpty(resultUrl)) {
            mView!!.showNoData("扫描结果为空")
            return
        }
        val parMap = HashMap<String, Any?>()
        parMap["Wid"] = resultUrl
        parMap["CodeType"] = codeType
        parMap["StudentCode"] = studentCode
        parMap["StudentId"] = studentId
        // ClassTypeId and LessonId are sent only when non-empty, while the other four keys are
        // always present, even when null.
        if (!TextUtils.isEmpty(classTypeId)) {
            parMap["ClassTypeId"] = classTypeId
        }
        if (!TextUtils.isEmpty(lessonId)) {
            parMap["LessonId"] = lessonId
        }
        viewModelScope.launch {
            val qrResult = mModel.requestSweepCode(parMap)
            // A null result or any result other than Success or Error falls into the empty else
            // branch and leaves the view unchanged.
            when (qrResult) {
                is HttpResult.Success -> {
                    if (qrResult.data == null) {
                        mView?.showNoData("数据记录为空！")
                    } else {
                        val qRParEntity = qrResult.data as QRParEntity
                        // A codeType other than 1 or 2 produces no view call at all.
                        if (qRParEntity.codeType == 1) {
                            if (qRParEntity.cuoTiBen == null) {
                                mView?.showErrorDialog("二维码错误！")
                            } else {
                                controlWrongBook(qRParEntity.cuoTiBen)
                            }
                        }
                        if (qRParEntity.codeType == 2) {
                            if (qRParEntity.homeworkInfo == null) {
                                mView?.showErrorDialog("二维码错误！")
                            } else {
                                controlHomework(qRParEntity.homeworkInfo)
                            }
                        }
                    }
                }
                is HttpResult.Error -> {
                    // The same error message is shown as the no-data state and also as a toast.
                    mView?.showNoData(qrResult.errorEntity.message)
                    mView?.showToast(qrResult.errorEntity.message)
                }
                else -> {
                }
            }
        }
    }

    private fun controlHomework(homeWorkInfo: QRHomeWorkInfo) {
        if (mView == null) {
            return
        }
        // Statuses 0, 2, 3, 4 and 6 each end in a dialog. Status 1 opens the homework while fewer
        // questions are answered than exist: 3 of 5 answered goes to the homework, 5 of 5 goes to
        // the answer card.
        if (homeWorkInfo.status == "0") {
            mView!!.showErrorDialog("没有扫码权限")
        } else if (homeWorkInfo.status == "2") {
            mView!!.showErrorDialog("您没有报名该班级")
        } else if (homeWorkInfo.status == "3") {
            mView!!.showErrorDialog("您有多个相同课程，请在“我的课程”选择对应课程提交")
        } else if (homeWorkInfo.status == "4") {
            mView!!.showErrorDialog("本讲自我巩固尚未开放，请稍后再试")
        } else if (homeWorkInfo.status == "6") {
            mView!!.showErrorDialog("已结课")
        } else if (homeWorkInfo.status == "1") {
            if (homeWorkInfo.haveAnswerCount < homeWorkInfo.questionsCount) {
                mView!!.jumpToHomework(homeWorkInfo)
            } else {
                mView!!.jumpToHomeworkAnswerCard(homeWorkInfo)
            }
        }
        // Status 5 is checked separately and needs at least one of classId or lessonId. Flag "1"
        // then reopens the homework, and any other flag shows the result. Unlisted statuses do
        // nothing.
        if (homeWorkInfo.status == "5") {
            if (TextUtils.isEmpty(homeWorkInfo.classId) && TextUtils.isEmpty(homeWorkInfo.lessonId)) {
                mView!!.showErrorDialog("参数错误")
                return
            }
            if (homeWorkInfo.flag == "1") {
                mView!!.jumpToHomework(homeWorkInfo)
            } else {
                mView!!.jumpToHomeworkResult(homeWorkInfo)
            }
        }

    }

    private fun controlWrongBook(cuoTiBen: QRCuoTiBen) {
        // contentType 0 shows the question analysis; every other value goes to the video link.
        if (cuoTiBen.contentType == 0) {
            jumpToWrongQuestion(cuoTiBen)
        } else {
            jumpToVideo(cuoTiBen)
        }

    }

    private fun jumpToWrongQuestion(cuoTiBen: QRCuoTiBen) {
        val jsonObject = JSONObject()
        // If a put fails, the exception is only printed and the partly filled object is still
        // passed to the view.
        try {
            jsonObject.put("topicType", cuoTiBen.topicType)
            jsonObject.put("parsingContent", JSON.toJSONString(cuoTiBen.topicParsingContentList))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        if (null != mView) {
            mView!!.showSuccess2Analysis(jsonObject)
        }
    }

    private fun jumpToVideo(cuoTiBen: QRCuoTiBen) {
        val videoUrl = cuoTiBen.videoUrl
        val videoName = cuoTiBen.videoName
        // The URL and name are inserted as-is into an app-scheme link, together with two fixed
        // values for pad and playType.
        val jsonUrlStr = String.format("axx://playBack?vUrl=%s&title=%s&pad=%s&playType=%s", videoUrl, videoName, "as206", "as207")

        if (null != mView) {
            mView!!.showSuccess2Video(jsonUrlStr)
        }
    }
}
