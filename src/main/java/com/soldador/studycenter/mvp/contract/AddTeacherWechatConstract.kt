/*
 * Callbacks by which the teacher-WeChat request reports its teacher or its failure.
 */
package com.soldador.studycenter.mvp.contract

import com.soldador.studycenter.data.AddTeacherWechatEntity

interface AddTeacherWechatConstract {

    interface IView {
        fun onShowTeacherWechat(data: AddTeacherWechatEntity)
        fun onError()
    }
}
