/*
 * Starts WeChat flows through the Tencent SDK: an authorised login request and a mini-program
 * launch. Each call builds its own IWXAPI from BXConfig.WX_AppID. If WeChat is not installed it
 * shows a toast and returns; otherwise it sends a request. Any reply comes back later through
 * WeChat's callback, not through these methods.
 */
package com.soldador.main.util

import android.content.Context

import com.soldador.base.BXConfig
import com.soldador.base.global.GSLog
import com.soldador.base.utils.ToastUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.sdk.modelmsg.SendAuth
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory

object GSWeChatUtil {

    private val TAG = "GSWeChatUtil"
    /** 微信授权登录 */
    @JvmStatic
    fun wxLogin(context: Context?) {
        try {
            // The third argument asks the SDK to check the app signature.
            val wxapi: IWXAPI = WXAPIFactory.createWXAPI(context, BXConfig.WX_AppID, true)
            // The app must be registered under its app ID before sendReq is called.
            wxapi.registerApp(BXConfig.WX_AppID)
            if (!wxapi.isWXAppInstalled) {
                ToastUtil.show(context, "您未安装微信")
                return
            }
            if (!wxapi.isWXAppSupportAPI) {
                ToastUtil.show(context, "当前版本不支持登录功能!")
                return
            }
            val req = SendAuth.Req()
            // snsapi_userinfo asks for access to the user's profile, not only their openid.
            req.scope = "snsapi_userinfo"
            wxapi.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 打开微信小程序 */
    fun openApplets(context: Context, path: String) {
        try {
            // This is the opensdk factory, unlike the one in wxLogin, because
            // WXLaunchMiniProgram.Req comes from that SDK.
            val iwxapi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, BXConfig.WX_AppID)
            val req = WXLaunchMiniProgram.Req()
            req.userName = BXConfig.APPLET_ID  // 填小程序原始id
            req.path = path  //拉起小程序页面的可带参路径
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
            if (!iwxapi.isWXAppInstalled) {
                ToastUtil.show(context, "您未安装微信")
                return
            }
            // sendReq only reports whether the request was handed to WeChat, and the value is only
            // logged.
            val sendReq = iwxapi.sendReq(req)
            GSLog.d(TAG, "openApplets()--->$sendReq")
        } catch (e: Exception) {
            // Any exception in this block shows the same not-installed toast.
            ToastUtil.show(context, "您未安装微信")
        }
    }
}
