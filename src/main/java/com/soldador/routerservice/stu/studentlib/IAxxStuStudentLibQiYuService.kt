package com.soldador.routerservice.stu.studentlib

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import org.json.JSONObject

/**
 * Customer service for the student library's pages (RoutePath.STUDENT_LIB_QIYU_SERVICE).
 */
interface IAxxStuStudentLibQiYuService : IProvider {
    fun gotoQIYU(activity: Activity, jsonObject: JSONObject?)

    fun setUserInfo(userInfo: JSONObject?)
}
