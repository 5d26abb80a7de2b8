package com.soldador.studycenter.widget.weixin.helper

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.soldador.base.BXConfig
import com.solvadex.utils.ToastUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The app's link to WeChat for the study centre: registers the app with WeChat (again whenever
 * WeChat asks), asks WeChat for authorisation, and follows the official account: its name (the
 * builder's clip text) is copied for the user to paste in WeChat, which is opened.
 */
class WxBindHelper {

    private var api: IWXAPI? = null
    private var receiverContext: Context? = null
    private var builder: WxBuilder? = null

    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            api?.registerApp(BXConfig.WX_AppID)
        }
    }

    val isWXAppInstalled: Boolean
        get() = api?.isWXAppInstalled == true

    fun regToWx(context: Context) {
        val wxApi = WXAPIFactory.createWXAPI(context, BXConfig.WX_AppID, true)
        wxApi.registerApp(BXConfig.WX_AppID)
        api = wxApi
        ContextCompat.registerReceiver(context, refreshReceiver, IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP), ContextCompat.RECEIVER_EXPORTED)
        receiverContext = context
    }

    fun builderData(builder: WxBuilder) {
        this.builder = builder
    }

    /** Asks WeChat to authorise this app for binding (state "bindWx"). */
    fun bindWx() {
        api?.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "bindWx"
        })
    }

    fun focusOnThePublic(context: Context) {
        val text = builder?.thePublicClipText.orEmpty()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("wechat", text))
        val toast = builder?.thePublicClipToast.orEmpty()
        if (toast.isNotEmpty()) ToastUtil.showToast(toast)
        if (isWXAppInstalled) {
            api?.openWXApp()
        } else {
            ToastUtil.showToast("请先安装微信")
        }
    }

    fun unregisterReceiver() {
        receiverContext?.unregisterReceiver(refreshReceiver)
        receiverContext = null
    }
}
