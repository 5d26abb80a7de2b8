package com.soldador.base.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.soldador.base.web.gobal.ShareModule
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb

/**
 * 分享：带上网页和小程序内容，打开分享面板，由用户选择分享到哪里
 */
class UMShareHelper private constructor(
    private val activity: Activity?,
    private val web: UMWeb?,
    private val min: UMMin?
) {

    /** 打开分享面板；没有页面或页面不是 AppCompatActivity 时不分享 */
    fun share() {
        val host = activity as? AppCompatActivity ?: return
        if (host.isFinishing) return
        val module = ShareModule(host, Handler(Looper.getMainLooper()))
        web?.let { module.setWeb(it) }
        min?.let { module.setWXMin(it) }
        module.showShareDialog()
    }

    class Builder {
        private var activity: Activity? = null
        private var web: UMWeb? = null
        private var min: UMMin? = null

        fun withActivity(activity: Activity): Builder {
            this.activity = activity
            return this
        }

        fun withShareContent(web: UMWeb?): Builder {
            this.web = web
            return this
        }

        fun withShareMin(min: UMMin?): Builder {
            this.min = min
            return this
        }

        fun create(): UMShareHelper = UMShareHelper(activity, web, min)
    }
}
