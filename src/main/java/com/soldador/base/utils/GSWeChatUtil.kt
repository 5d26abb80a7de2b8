/*
 * Wraps the WeChat SDK for two jobs: starting a login authorization request and launching a mini
 * program. Each call builds its own IWXAPI from BXConfig.WX_AppID and checks that the WeChat app
 * is installed, showing a toast and returning if not. It then fills a request object and hands it
 * to sendReq. No state is kept between calls, and every exception is swallowed after printing its
 * stack trace, so callers never learn the outcome. The login path uses the com.tencent.mm.sdk
 * classes and registers the app id first, while both mini program paths use the opensdk factory
 * and pick the program type from Constants.IsDebug.
 */
package com.soldador.base.utils

import android.content.Context

import com.soldador.base.BXConfig
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.sdk.modelmsg.SendAuth
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory

object GSWeChatUtil {

    private const val TAG: String = "GSWeChatUtil"

    /**
     * 微信登录
     * @param context Context
     */
    @JvmStatic
    fun wxLogin(context: Context) {
        // Everything runs inside one try block, so an SDK exception ends the call with only a
        // printed trace.
        try {
            //创建IWXAPI接口
            val api: IWXAPI = WXAPIFactory.createWXAPI(context, BXConfig.WX_AppID, true)
            //将应用的appId注册到微信
            api.registerApp(BXConfig.WX_AppID)
            //是否安装微信
            if (!api.isWXAppInstalled) {
                ToastUtil.show(context, "您未安装微信")
                return
            }

            //是否支持微信登录
            if (!api.isWXAppSupportAPI) {
                ToastUtil.show(context, "当前版本不支持登录功能!")
                return
            }
            // Reaching here means WeChat is installed and isWXAppSupportAPI returned true.
            val req = SendAuth.Req()
            //获取openId
            req.scope = "snsapi_userinfo"
            // The Boolean from sendReq is dropped, and the authorization result is not returned
            // through this method.
            api.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打开微信小程序
     *
     * @param context Context
     * @param path String
     */
    fun openApplets(context: Context, path: String) {
        try {
            // This uses the opensdk factory and, unlike wxLogin, does not call registerApp before
            // sending.
            val api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, BXConfig.WX_AppID)
            if (!api.isWXAppInstalled) {
                ToastUtil.show(context, "您未安装微信")
                return
            }
            val req = WXLaunchMiniProgram.Req()
            // The target comes from BXConfig.APPLET_ID, and openMiniP follows the same flow with a
            // caller-supplied id.
            req.userName = BXConfig.APPLET_ID // 填小程序原始id
            req.path = path // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
            // Debug builds ask for the preview type and all others for the release type, so the
            // same path can open different builds of the mini program.
            if (Constants.IsDebug) {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW //0正式版 1 开发版  2体验版
            } else {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE //0正式版 1 开发版  2体验版
            }
            // The send result is only logged, and the method returns Unit either way.
            val send = api.sendReq(req)
            GSLog.d(TAG, "openApplets()--->$send")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打开微信小程序
     * @param context Context
     * @param path String
     */
    @JvmStatic
    fun openMiniP(context: Context, userName: String, path: String) {
        try {
            val api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, BXConfig.WX_AppID)
            if (!api.isWXAppInstalled) {
                ToastUtil.show(context, "您未安装微信")
                return
            }
            val req = WXLaunchMiniProgram.Req()
            // userName is passed through unchecked, and an empty value is not caught here.
            req.userName = userName // 填小程序原始id
            req.path = path // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
            if (Constants.IsDebug) {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW //0正式版 1 开发版  2体验版
            } else {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE //0正式版 1 开发版  2体验版
            }
            val send = api.sendReq(req)
            GSLog.d(TAG, "openApplets()--->$send")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
