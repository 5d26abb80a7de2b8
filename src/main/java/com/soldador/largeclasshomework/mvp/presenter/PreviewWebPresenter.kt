/*
 * Requests a lesson preview address and reports the outcome to the view. The four setters only
 * store ids, and prepareData reads them when it is called, so they must be set first or empty
 * strings are sent. prepareData shows the loading state, sends the ids with the current token, and
 * calls reqSuccess or reqFailed from the reply. loadWebFinished only writes a log line after the
 * view reports the page as shown.
 */
package com.soldador.largeclasshomework.mvp.presenter

import com.gstudentlib.SDKConfig
import com.gstudentlib.base.STBaseConstants
import com.lzy.okgo.model.Response
import com.soldador.axxolcomm.utils.ReportLog
import com.soldador.largeclasshomework.base.net.callback.LCGroupJsonCallback
import com.soldador.largeclasshomework.mvp.base.BasePresenter
import com.soldador.largeclasshomework.mvp.base.IModel
import com.soldador.largeclasshomework.mvp.contract.PreviewWebContract
import com.solvadex.net.GSRequest
import com.solvadex.net.callback.GSHttpResponse

/**
 * Gets the address of a lesson's preview (course, lesson, key and class from the page's intent)
 * for the signed-in student's passport, and hands it to the page.
 */
class PreviewWebPresenter(view: PreviewWebContract.View) :
    BasePresenter<IModel, PreviewWebContract.View>(view) {

    private var courseId = ""
    private var diyLessonId = ""
    private var mKey = ""
    private var mClassId = ""

    fun setCourseId(courseId: String) {
        this.courseId = courseId
    }

    fun setDiyLessonId(diyLessonId: String) {
        this.diyLessonId = diyLessonId
    }

    fun setMKey(key: String) {
        mKey = key
    }

    fun setMClassId(classId: String) {
        mClassId = classId
    }

    fun prepareData() {
        mRootView?.startReq()
        // The token's key is the SDK's passport flag, or "ptoken" when that flag is null. Its
        // value is STBaseConstants.Token as it stands at this moment.
        val params = hashMapOf(
            "courseId" to courseId, "diyLessonId" to diyLessonId, "key" to mKey, "classId" to mClassId,
            (SDKConfig.getPassportFlag() ?: "ptoken") to STBaseConstants.Token
        )
        GSRequest.startRequest(PREVIEW_URL, params, object : LCGroupJsonCallback<Map<String, String>>() {
            override fun onResponseSuccess(response: Response<*>?, code: Int, result: GSHttpResponse<Map<String, String>>?) {
                val url = result?.body?.get("url")
                // Success needs status 1 and a non-empty "url" in the body. For example, status 1
                // with no url, or status 0 with a url, both go to reqFailed.
                if (result?.status == 1 && !url.isNullOrEmpty()) {
                    mRootView?.reqSuccess(url)
                } else {
                    mRootView?.reqFailed()
                }
            }

            override fun onResponseError(response: Response<*>?, code: Int, msg: String?) {
                mRootView?.reqFailed()
            }
        })
    }

    fun loadWebFinished() {
        ReportLog.log(tag, "preview loaded: course $courseId lesson $diyLessonId")
    }

    private companion object {
        const val PREVIEW_URL = "lcHomework/api/preview/url"
    }
}
