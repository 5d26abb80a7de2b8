package com.soldador.study.ui.handout

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.entity.MaterialEntity
import com.soldador.base.global.RoutePath
import com.soldador.base.global.StudyRoutePath

/**
 * Opens one class material as its kind wants: PDF handouts (newFileType "1") in the PDF reader,
 * videos ("4") in the player, anything else as a web page.
 */
fun openMaterial(activity: Activity, material: MaterialEntity) {
    when (material.newFileType) {
        "1" -> activity.startActivity(Intent(activity, PDFActivity::class.java).apply {
            putExtra("data", material.url)
            putExtra("title", material.name)
            putExtra("canShare", false)
        })
        "4" -> ARouter.getInstance().build(StudyRoutePath.videoPlay)
            .withString("url", material.url)
            .withString("title", material.name)
            .navigation(activity)
        else -> ARouter.getInstance().build(RoutePath.web)
            .withString("url", material.url)
            .withString("type", "4")
            .navigation(activity)
    }
}
