/*
 * Runs the startup splash screen. It gates everything on privacy consent, restores the cached
 * student info and tokens, and refreshes the token when needed. It then fetches the launch ad and
 * routes to the ad video page, the main page or the login page. Control runs showPrivacyWindows,
 * then agreedPrivacy, then initData, then updateToken. updateToken either calls requestNewToken
 * and dealNewToken, or goes straight to updateUserInfo plus requestLaunchAds, which ends in
 * dealLaunchAdHttpData or its failure fallback. All steps share the getUserInfo() preferences and
 * the global Variables and Constants. Network callbacks hand UI work and navigation to
 * runOnUiThread or handler, and onDestroy clears any pending handler posts.
 */
package com.soldador.user.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.axx.axxkibana.init.ReportLog
import com.soldador.base.BXConfig
import com.soldador.base.entity.GSAuthToken
import com.soldador.base.entity.GSLaunchAD
import com.soldador.base.entity.GSStudentInfo
import com.soldador.base.global.Constants
import com.soldador.base.global.StudyVariables
import com.soldador.base.global.Variables
import com.soldador.base.global.appendServerUrl
import com.soldador.base.helper.UserInfoManager
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.inter.ISDKInit
import com.soldador.base.inter.TolService
import com.soldador.base.manager.PrivacyManager
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.DownloadUtil
import com.soldador.base.utils.GSRemoteDataAuthUtil
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.LogUtil
import com.soldador.base.utils.ShowADVUtils
import com.soldador.base.utils.TokenHelper
import com.soldador.rn.base.GSReactManager
import com.soldador.rn.student.util.ReactConfig
import com.soldador.rn.student.util.RnInfo
import com.soldador.routerservice.AxxRouterManager
import com.soldador.user.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.reflect.TypeToken
import com.solvadex.utils.update.IResUpdateListener
import com.gstudentlib.SDKConfig
import java.io.File
import java.io.IOException
import java.util.Date
import kotlin.math.abs
import kotlin.system.exitProcess
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Response

class SplashingActivity : BaseActivity() {
    /**
     * Kept as a field so onDestroy can dismiss the privacy dialog if it is still showing.
     */
    private var privacyDialog: PrivacyDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityCollector.getAppManager().appStatus = 1
        super.onCreate(savedInstanceState)
        // Restores the student info saved under "data" before anything else runs, so updateToken
        // can check its loginToken; an empty string leaves the global untouched.
        val userInfo = getUserInfo().getString("data", "")
        if (!TextUtils.isEmpty(userInfo)) {
            Variables.gsStudentInfo = JSON.parseObject(userInfo, GSStudentInfo::class.java)
        }
        setContentView(R.layout.activity_splashing)
        // Starts the whole startup chain; nothing past the layout happens until consent is known.
        showPrivacyWindows()
    }

    override fun initStatusBarColor(isWhite: Boolean)  {
        // Always passes false, whatever the caller asked for.
        super.initStatusBarColor(false)
    }

    private fun initRNUpdate() {
    // Only a successful resource update starts the React layer, with the "StudentApp" bundle and
    // an "entrance" of "myGold"; the other callbacks just log.
    SDKConfig.configUpdate(this, object : IResUpdateListener {
        override fun onUpdateSuccess(context: Context) {
            LogUtil.i("update-->onUpdateSuccess")
            val bundle = Bundle().apply {
                putString("entrance", "myGold")
            }
            val rnInfo = RnInfo(
                "StudentApp",
                ReactConfig.jsBundleFile,
                bundle
            )
            GSReactManager.init(this@SplashingActivity, rnInfo)
        }

        override fun onUpdateFail() {
            LogUtil.i("update-->onUpdateFail")
        }

        override fun onUpdating() {
            LogUtil.i("update-->onUpdating")
        }

        override fun onNoPermission() {
            ReportLog.method(TAG, "initRNUpdate", "没有获取内存卡权限")
        }
    })
}

    /**
     * Guards initData so the token and ad flow starts at most once, even though agreedPrivacy can
     * be reached from both the privacy dialog and the tips dialog.
     */
    var firstRequest = true

    private fun showPrivacyWindows() {
        // The dialog is only shown while the activity is not finishing, but the listener is
        // attached either way; agreeing records consent and continues, disagreeing swaps to the
        // tips dialog.
        if (!PrivacyManager.isAgree()) {
            privacyDialog = PrivacyDialog(this)
            if (!this.isFinishing) {
                privacyDialog?.dialogShow()
            }
            privacyDialog?.setClickListener(object : PrivacyDialog.onClickListener {
                override fun agreeRule() {
                    PrivacyManager.agree()
                    agreedPrivacy()
                }

                override fun disagreeRule() {
                    privacyDialog?.dialogDismiss()
                    showTipsDialog()
                }
            })
        } else {
            agreedPrivacy()
        }
    }

    private fun agreedPrivacy() {
        // sdk初始化
        AxxRouterManager.getInstance().getService(ISDKInit::class.java).initSdk()
        // 请求rn最新jsbundle
        initRNUpdate()
        // 清除预加载文件夹
        AxxRouterManager.getInstance()
            .getService(TolService::class.java)
            .deletePreloadDir()
        // 请求开屏广告引导页
        ShowADVUtils.requestAdGuide(this.applicationContext)
        // Runs last, so the token and ad requests start after the SDKs and routed services above
        // are set up.
        initData()
    }

    /**
     * Second-chance bottom sheet shown after the user declines: quitting ends the process, and
     * entering records consent both in PrivacyManager and as "privacy<ver>" = "agree" in
     * preferences before continuing.
     */
    private fun showTipsDialog() {
        val dialog = BottomSheetDialog(this)
        val tipsDialog: View =
            View.inflate(this, R.layout.dialog_agreement, null)
        val content = tipsDialog.findViewById<TextView>(R.id.tv_content)
        val quit = tipsDialog.findViewById<TextView>(R.id.tv_quit)
        val enter = tipsDialog.findViewById<TextView>(R.id.tv_enter)
        appendPrivacyText(content)
        quit.setOnClickListener {
            dialog.dismiss()
            exitProcess(0) //退出app
        }
        enter.setOnClickListener {
            dialog.dismiss()
            getUserInfo().edit()
                .putString("privacy${Constants.privacyVer}", "agree")
                .commit()
            PrivacyManager.agree()
            agreedPrivacy()
        }
        dialog.setContentView(tipsDialog)
        // Not cancelable, so the user must press one of the two buttons to move on.
        dialog.setCancelable(false)
        val bottomSheet: View? = dialog.delegate
            .findViewById(R.id.design_bottom_sheet)
        // Clears the sheet container's background so only the inflated layout's own background
        // shows.
        bottomSheet?.setBackgroundColor(getCompatColor(android.R.color.transparent))
        // Showing a dialog on a finishing or destroyed activity would fail, so it is skipped then.
        if (!this.isFinishing && !this.isDestroyed) {
            dialog.show()
        }
    }

    /**
     * Builds the consent text with three clickable policy titles, each opening its document in the
     * web page.
     */
    private fun appendPrivacyText(contentView: TextView) {
        val userProtocol = "《${BXConfig.APP_NAME}用户协议》"
        val hintsPrivacy = SpannableString(userProtocol)
        val privacy = SpannableString("《隐私权政策》")
        val childrenPrivacy = SpannableString("《儿童用户隐私权政策》")
        val userProtocolClick = createClickSpan(BXConfig.USER_AGREEMENT)
        val privacyPolicyClick = createClickSpan(BXConfig.PRIVACY_POLICY)
        val childrenPolicyClick = createClickSpan(BXConfig.CHILDREN_POLICY)
        hintsPrivacy.setSpan(userProtocolClick, 0, userProtocol.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The end offsets are hard-coded character counts: "《隐私权政策》" is 7 characters and
        // "《儿童用户隐私权政策》" is 11, so each span covers the whole title and must be updated if the text
        // changes.
        privacy.setSpan(privacyPolicyClick, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        childrenPrivacy.setSpan(childrenPolicyClick, 0, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        contentView.append(
            ("${BXConfig.APP_NAME}非常重视您的个人信息和隐私保护，我们将采用互联网业内的标准技术措施和数据安全措施保护您的个人信息安全。在仅浏览的模式下，我们会申请存储权限，用于下载及缓存相关文件。您可以在")
        )
        contentView.append(hintsPrivacy)
        contentView.append("、")
        contentView.append(privacy)
        contentView.append("和")
        contentView.append(childrenPrivacy)
        contentView.append("中查看您享有的权益和相应的条款。以上仅为支持浏览功能所需的最小权限，不会获取其他任何权限和信息。若您不同意将无法支持正常浏览APP。")
        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
        contentView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun createClickSpan(url: String): ClickableSpan {
        // Each span opens its own URL and draws green with no underline.
        return object : ClickableSpan() {
            override fun onClick(v: View) {
                jumpWeb(url)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = context.resources.getColor(R.color.new_green_color)
            }
        }
    }

    private fun jumpWeb(path: String) {
        // The given path is appended to the H5 base URL before routing to the web page.
        ARouter.getInstance().build("/base/GSWeb")
            .withString("url", Constants.H5FileHttpStringNew + path).navigation()
    }

    /**
     * 只在首次调用时刷新token
     */
    @Synchronized
    private fun initData() {
        // Synchronized together with the flag, so two concurrent callers still trigger only one
        // updateToken.
        if (firstRequest) {
            updateToken()
            firstRequest = false
        }
    }

    /**
     * 读取缓存的token，超过一小时则刷新
     */
    private fun updateToken() {
        // Loads the saved id, tokens and passport switch into the globals and TokenHelper before
        // deciding whether a refresh is needed.
        Constants.GS_ID = getUserInfo().getString(Constants.SP_GS_ID_KEY, "")
        Variables.PTOKEN = getUserInfo().getString("PTOKEN", "") ?: ""
        Variables.PREFRESHTOKEN = getUserInfo().getString("PREFRESHTOKEN", "") ?: ""
        StudyVariables.PASSPORT_OPEN = getUserInfo().getBoolean("PASSPORT_OPEN", true)
        TokenHelper.changeToken(Variables.PTOKEN, Variables.PREFRESHTOKEN)
        val TokenTime = getUserInfo().getLong("TokenTime", 0)
        // With no loginToken the user is treated as logged out: cached user info is cleared and
        // the flow goes straight to the ads.
        if (TextUtils.isEmpty(Variables.gsStudentInfo?.loginToken)) {
            UserInfoManager.cleanUserInfoCache(this@SplashingActivity)
            updateUserInfo()
            requestLaunchAds()
            // 清除缓存的开屏广告
            getUserInfo().edit().putString("adStartShow", "").commit()
        } else {
            // The threshold is 3,600,000 ms, one hour; abs makes a clock set backwards also count
            // as stale, and a missing TokenTime of 0 always counts as stale.
            if (abs(System.currentTimeMillis() - TokenTime) > 60 * 60 * 1000) {
                // A refresh only happens when the passport switch is on; that branch leaves the ad
                // request to dealNewToken, while every other branch requests ads directly.
                if (StudyVariables.PASSPORT_OPEN) {
                    updateUserInfo()
                    requestNewToken()
                } else {
                    updateUserInfo()
                    requestLaunchAds()
                    // 清除缓存的开屏广告
                    getUserInfo().edit().putString("adStartShow", "").commit()
                }
            } else {
                updateUserInfo()
                requestLaunchAds()
                // 清除缓存的开屏广告
                getUserInfo().edit().putString("adStartShow", "").commit()
            }
        }
    }

    private fun requestNewToken() {
        // An empty body is posted; on failure the flow carries on with the cached user info, as if
        // no refresh had been tried.
        val params: MutableMap<String, String> = HashMap()
        GSOkHttpUtil.requestPOST(
            Constants.GSAuthHttpString + "Auth/RefreshToken",
            params,
            object : GSOkHttpUtil.GSCallback {
                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    val httpData = response.body!!.string()
                    dealNewToken(httpData)
                }

                override fun onFailed() {
                    // 用户信息用原缓存
                    this@SplashingActivity.runOnUiThread {
                        updateUserInfo()
                        requestLaunchAds()
                        // 清除缓存的开屏广告
                        getUserInfo().edit().putString("adStartShow", "").commit()
                    }
                }
            })
    }

    private fun dealNewToken(httpData: String?) {
        // Only a parsed result whose resultType is "200" counts as success; any other result, a
        // null parse or any exception clears the session through gotoLogin.
        try {
            val gsAuthResultData = GSRemoteDataAuthUtil.praseData(
                this,
                httpData,
                GSAuthToken::class.java
            )
            if (gsAuthResultData != null) {
                if ("200" == gsAuthResultData.resultType) {
                    LogUtil.e("ttttt:success refresh")
                    runOnUiThread {
                        val authToken = gsAuthResultData.gsData
                        Variables.PREFRESHTOKEN = authToken.getpRefreshToken()
                        Variables.PTOKEN = authToken.getpToken()
                        // If either new token is empty, both are reset to empty in TokenHelper
                        // rather than keeping half a pair.
                        if (!TextUtils.isEmpty(Variables.PTOKEN) && !TextUtils.isEmpty(Variables.PREFRESHTOKEN)) {
                            TokenHelper.changeToken(Variables.PTOKEN, Variables.PREFRESHTOKEN)
                        } else {
                            TokenHelper.changeToken("", "")
                        }
                        // Stamping TokenTime means a relaunch within the next hour skips the
                        // refresh.
                        getUserInfo().edit()
                            .putLong("TokenTime", System.currentTimeMillis()).commit()
                        getUserInfo().edit().putString("PTOKEN", Variables.PTOKEN)
                            .putString("PREFRESHTOKEN", Variables.PREFRESHTOKEN).commit()
                        updateUserInfo()
                        requestLaunchAds()
                        // 清除缓存的开屏广告
                        getUserInfo().edit().putString("adStartShow", "").commit()
                    }
                } else {
                    gotoLogin()
                }
            } else {
                gotoLogin()
            }
        } catch (e: Exception) {
            gotoLogin()
            e.printStackTrace()
        }
    }

    private fun gotoLogin() {
        runOnUiThread {
            // Wipes the saved tokens and cached user data, then opens login as a fresh task and
            // closes every open activity.
            getUserInfo().edit().putString("PTOKEN", "").putString("PREFRESHTOKEN", "")
                .putString("data", "").putString("list", "").commit()
            ARouter.getInstance().build("/user/loginIc").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
            ActivityCollector.getAppManager().finishAllActivity()
        }
    }

    /**
     * 请求新的用户信息
     */
    private fun updateUserInfo() {
        val data = getUserInfo().getString("data", "")
        // Nothing happens when no user data is cached; otherwise the global is reparsed from
        // storage, and the server is asked for fresh info by the student's code.
        if ("" != data) {
            Variables.gsStudentInfo = JSON.parseObject(data, GSStudentInfo::class.java)
            if (Variables.gsStudentInfo != null) {
                val code = Variables.gsStudentInfo!!.code
                requestStudentInfo(code)
                UserDataHelper.initAiXueXiUserInfo()
            }
        }
    }

    private fun requestStudentInfo(code: String) {
        val map = hashMapOf<String, String>()
        map["studentCode"] = code
        // Launched in lifecycleScope, so the request is cancelled if the activity is destroyed
        // first; only a success reaches dealLoginHttpData.
        lifecycleScope.launch {
            execute(
                GSOkHttpUtil.get<GSStudentInfo>(
                    "api/V3/Student/userInfo",
                    map,
                    object : TypeToken<BaseResponse<GSStudentInfo>?>() {}.type
                ), { dealLoginHttpData(httpData = it) }, null
            )
        }
    }

    /**
     * 处理用户数据，保留本地用户信息中的部分字段
     */
    internal fun dealLoginHttpData(httpData: GSStudentInfo) {
        val newGSStudentInfo = httpData
        // Six fields are copied from the current local info over the server's values; if there is
        // no local info they become null.
        newGSStudentInfo.studentId = Variables.gsStudentInfo?.studentId
        newGSStudentInfo.userId = Variables.gsStudentInfo?.userId
        newGSStudentInfo.gsId = Variables.gsStudentInfo?.gsId
        newGSStudentInfo.schoolName = Variables.gsStudentInfo?.schoolName
        newGSStudentInfo.goldNum = Variables.gsStudentInfo?.goldNum
        newGSStudentInfo.headerImgUrl = Variables.gsStudentInfo?.headerImgUrl
        Variables.userInfo = JSON.toJSONString(newGSStudentInfo)
        Constants.ChangeStuNeedRefresh = true
        // Persisted with apply, which writes asynchronously, unlike the commit calls used
        // elsewhere.
        getUserInfo().edit().putString("data", Variables.userInfo).apply()
        Variables.gsStudentInfo = newGSStudentInfo
        UserDataHelper.initAiXueXiUserInfo()
    }

    /**
     * 请求广告
     */
    private fun requestLaunchAds() {
        val params: MutableMap<String, String> = HashMap()
        // On failure, after 1500 ms the cached "launchAds" is used instead: the ad page opens only
        // if now lies strictly between beginOn and endOn; otherwise, or with no cache, the main
        // page opens.
        GSOkHttpUtil.requestGET(
            appendServerUrl(
                "api/V4/Advertisement/LaunchPage"
            ), params, object : GSOkHttpUtil.GSCallback {
                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    val httpData = response.body!!.string()
                    dealLaunchAdHttpData(httpData)
                }

                override fun onFailed() {
                    handler.postDelayed({
                        val launchAds = getUserInfo().getString(
                            "launchAds",
                            ""
                        )
                        if (!TextUtils.isEmpty(launchAds)) {
                            val launchAd =
                                JSON.parseObject(launchAds, GSLaunchAD::class.java)
                            val nowDate = Date(System.currentTimeMillis())
                            if (nowDate.time > launchAd.beginOn.time &&
                                nowDate.time < launchAd.endOn.time
                            ) {
                                ARouter.getInstance().build("/user/loginVideo").withString("data", launchAds)
                                    .navigation()
                                finish()
                            } else {
                                jumpMain()
                            }
                        } else {
                            jumpMain()
                        }
                    }, 1500L)
                }
            })
    }

    /**
     * 处理广告信息
     */
    private fun dealLaunchAdHttpData(httpData: String) {
        try {
            // The raw appended ad JSON is compared with the cached "launchAds" string to tell a
            // known ad from a new one.
            val gsResultData = GSRemoteDataUtil.parse(
                httpData,
                GSLaunchAD::class.java
            )
            if (gsResultData != null) {
                handler.post {
                    val appendData = gsResultData.getAppendData()
                    val netLaunchAD = gsResultData.gsData
                    // For a known, non-empty ad, after 1500 ms it is shown only inside its time
                    // window. For a new or changed ad, the image is downloaded, the JSON cached,
                    // and the main page opened, so the ad first shows on a later launch. Example:
                    // cache "" and server "X" save "X" and go to main; the next launch, with cache
                    // "X" and server "X", shows it.
                    if (getUserInfo().getString("launchAds", "") == appendData
                        && !TextUtils.isEmpty(appendData)
                    ) {
                        handler.postDelayed({
                            val nowDate = Date(System.currentTimeMillis())
                            if (nowDate.time > netLaunchAD.beginOn.time && nowDate.time < netLaunchAD.endOn.time) {
                                ARouter.getInstance().build("/user/loginVideo").withString("data", appendData)
                                    .navigation()
                                finish()
                            } else {
                                jumpMain()
                            }
                        }, 1500L)
                    } else {
                        savePhotos(netLaunchAD)
                        getUserInfo().edit().putString("launchAds", appendData)
                            .commit()
                        handler.postDelayed({ jumpMain() }, 1500L)
                    }
                }
            } else {
                // A null parse waits 2000 ms, then opens the main page; an exception only prints
                // its stack trace.
                handler.postDelayed({ jumpMain() }, 2000L)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 提前缓存图片
     */
    private fun savePhotos(netLaunchAD: GSLaunchAD?) {
        // Nothing is downloaded for a null ad or an empty image URL.
        if (netLaunchAD == null || TextUtils.isEmpty(netLaunchAD.image)) {
            return
        }
        val imgUrl = netLaunchAD.image
        val path = externalCacheDir?.absolutePath + "/adv/"

        DownloadUtil.get().download(
            imgUrl,
            path,
            "adv" + imgUrl.substringBefore('?').substringBefore('#').substringAfterLast('/')
                .substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }, object : DownloadUtil.OnDownloadListener {
                override fun onDownloadSuccess(file: File) {
                    // Only a successful download records the local file path under "advPath";
                    // progress, failure and space callbacks do nothing.
                    getUserInfo().edit().putString("advPath", file.path).commit()
                }

                override fun onDownloading(progress: Int) {

                }

                override fun onDownloadFailed() {

                }

                override fun onHasMoreAvaliableSpace() {

                }
            }
        )
    }

    private fun jumpMain() {
        if (PrivacyManager.isAgree()) {
            // With consent given, navigation happens only when isLogin("6") returns true;
            // otherwise the activity stays open.
            if (isLogin("6")) {
                ARouter.getInstance().build("/main/main").navigation()
                finish()
            }
        } else {
            ARouter.getInstance().build("/main/main").navigation()
            finish()
        }
        // The page event is collected on every call, whichever branch ran.
        val pageParams = HashMap<String, String>()
        pageParams["refer"] = "3"
        BIServiceImpl.getInstance().collectPage("root", 43, pageParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        privacyDialog?.dialogDismiss()
        // Removes the delayed navigation posts so none of them can fire after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun pageName(): String {
        // Page name reported to the base activity.
        return "引导页"
    }
}
