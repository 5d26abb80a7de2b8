/*
 * Fetches the assistant teacher to add in WeChat for one course and reports back to the attached
 * view. onAttach and onDetach bound the view's life. A reply that arrives after onDetach still
 * shows its toast but calls no view. While a view is attached, each reply ends in exactly one of
 * onShowTeacherWechat or onError.
 */
package com.soldador.studycenter.mvp.presenter

import com.lzy.okgo.model.Response
import com.soldador.studycenter.StudyCenterApi
import com.soldador.studycenter.data.AddTeacherWechatEntity
import com.soldador.studycenter.mvp.contract.AddTeacherWechatConstract
import com.solvadex.net.GSRequest
import com.solvadex.net.callback.GSHttpResponse
import com.solvadex.net.callback.GSJsonCallback
import com.solvadex.utils.ToastUtil

/** Asks the server for the course's assistant teacher to add in WeChat. */
class AddTeacherWechatPresenter {

    private var view: AddTeacherWechatConstract.IView? = null

    fun onAttach(view: AddTeacherWechatConstract.IView) {
        this.view = view
    }

    fun onDetach() {
        view = null
    }

    fun reqAddTeacherWechat(courseId: String) {
        GSRequest.startRequest(StudyCenterApi.add_teacher_wechat, hashMapOf("courseId" to courseId),
            object : GSJsonCallback<AddTeacherWechatEntity>() {
                override fun onResponseSuccess(response: Response<*>?, code: Int, result: GSHttpResponse<AddTeacherWechatEntity>) {
                    val teacher = result.body
                    if (teacher == null) {
                        // A success without a body counts as a failure. The server's message is
                        // toasted if it is not empty, otherwise the fixed text.
                        ToastUtil.showToast(result.message.takeUnless { it.isNullOrEmpty() } ?: "获取老师微信失败")
                        view?.onError()
                    } else {
                        view?.onShowTeacherWechat(teacher)
                    }
                }

                override fun onResponseError(response: Response<*>?, code: Int, msg: String?) {
                    ToastUtil.showToast("获取老师微信失败")
                    // Error replies show only the fixed text; the msg argument is not used.
                    view?.onError()
                }
            })
    }
}
