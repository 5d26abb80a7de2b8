/*
 * Sets no layout of its own. It opens the teacher's page through the /base/GSWeb route, with the
 * address built from the H5 base, the app_web_url_teacher string and the teacher's code.
 */
package com.soldador.main.studentapp.search

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.entity.TeacherEntity
import com.soldador.base.global.Constants
import com.soldador.base.mvc.BaseActivity
import com.soldador.main.R

/**
 * 老师主页：老师的个人主页是网页，打开它（老师编码作参数）后关闭本页
 */
class TeacherHomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val teacher = intent.getSerializableExtra(Constants.EXTR_TEACHER_ENTITY) as? TeacherEntity
        if (teacher == null || teacher.code.isNullOrEmpty()) {
            showToast("数据缺失请重试")
        } else {
            ARouter.getInstance().build("/base/GSWeb")
                .withString("type", "0")
                .withString("url", Constants.H5FileHttpString + getString(R.string.app_web_url_teacher) + "?teacherCode=" + teacher.code)
                .navigation(this)
        }
        // Finishes on both paths, so with missing data the user sees the toast and is back on the
        // previous page.
        finish()
    }

    override fun pageName(): String = "老师主页"
}
