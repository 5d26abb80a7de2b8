package com.soldador.base.utils

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.soldador.base.R
import com.soldador.base.entity.GSGuideShow
import com.soldador.base.global.Constants
import com.soldador.base.global.appendServerUrl
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.web.core.NativeManager
import okhttp3.Call
import okhttp3.Response

/**
 * The ad guide: the pop-up ad that the home page shows once after start.
 */
object ShowADVUtils {

    /**
     * Asks the server for the ad guide. Constants.ADVJson, "" until the answer, then holds the ad
     * for the home page, or null when there is none, which also ends the home page's waiting.
     */
    fun requestAdGuide(context: Context) {
        Constants.ADVJson = ""
        GSOkHttpUtil.requestGET(appendServerUrl("api/V4/Advertisement/GuidePage"), HashMap<String, String>(), object : GSOkHttpUtil.GSCallback {
            override fun onResponse(call: Call, response: Response) {
                val guide = try {
                    GSRemoteDataUtil.parse(response.body?.string(), GSGuideShow::class.java)?.gsData
                } catch (e: Exception) {
                    null
                }
                Constants.ADVJson = if (guide?.imgUrl.isNullOrEmpty()) null else JSON.toJSONString(guide)
            }

            override fun onFailed() {
                Constants.ADVJson = null
            }
        })
    }

    /**
     * Builds (does not show) the pop-up for the ad guide: its picture and a close button. A tap
     * on the picture reports the click and opens the ad's page when it is a web page; either way
     * the pop-up closes. onDismiss runs whenever it closes. Null without an ad or a context.
     */
    fun showAd(show: GSGuideShow?, context: Context?, onDismiss: () -> Unit): AlertDialog? {
        if (show == null || context == null) return null
        val dialog = AlertDialog.Builder(context, R.style.WinDialog).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_adv, null)
        val picture = view.findViewById<ImageView>(R.id.ad_iv)
        if (!show.imgUrl.isNullOrEmpty()) Glide.with(context).load(show.imgUrl).into(picture)
        picture.setOnClickListener {
            Constants.bp_ac_id = show.id
            Constants.bp_ac_place = "开机弹窗"
            val args = hashMapOf<String, String>()
            args["place"] = "开机弹窗"
            args["act_id"] = show.id ?: ""
            BIServiceImpl.getInstance().collectClick("adv_window", 147, args)
            if (NativeManager.isJump2Web(show.linkUrl, context, "弹窗广告落地页", "windows")) {
                val postcard = ARouter.getInstance().build("/base/GSWeb").withString("url", show.linkUrl)
                if (show.isSharable) postcard.withString("type", "2").withSerializable("3", show.shareCfg)
                Constants.EVENT_NAME = "弹窗广告落地页"
                Constants.TYPE_NAME = "windows"
                Constants.SHARE_TYPE_VALUE = "windows_share"
                postcard.navigation()
            }
            dialog.dismiss()
        }
        view.findViewById<ImageView>(R.id.cancel_iv).setOnClickListener { dialog.dismiss() }
        dialog.setView(view)
        dialog.setOnDismissListener { onDismiss() }
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }
}
