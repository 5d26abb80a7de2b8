/*
 * Hosts a WebView page whose URL, title bar mode, status bar colour and hotline number come from
 * the launching Intent. getPageParameter reads the extras and loads the page, and initWebView
 * installs the chrome and view clients that track progress, titles, load errors, scheme links,
 * downloads and file inputs. A file input stores its callback in uploadMessage and starts either
 * the photo picker (request 200) or video capture (request 400). onActivityResult, cancelUpload or
 * a permission denial then answers that callback once and clears it. Back presses walk the WebView
 * history first and may ask the page's $Hybrid.showDialog before finishing.
 */
package com.soldador.base.web.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.soldador.base.BXConfig
import com.soldador.base.R
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.permission.PermissionRequestExtensions
import com.soldador.base.permission.PermissionScene
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.utils.AppUtils
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.LogUtil
import com.soldador.base.utils.NetworkTools
import com.soldador.base.utils.StatusBarUtil
import com.soldador.base.utils.ToastUtil
import com.soldador.base.web.core.NativeManager
import com.soldador.base.web.entity.CameraParams
import com.soldador.base.web.entity.ShareEntity
import com.soldador.base.web.gobal.ShareModule
import com.soldador.base.web.gobal.WebVariables
import com.soldador.base.web.utils.CameraFileUtils
import com.soldador.base.web.view.CropImageView
import com.umeng.socialize.media.BaseMediaObject
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb

import java.io.File
import java.util.HashMap

import org.json.JSONObject

import kotlinx.android.synthetic.main.activity_second_web.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SecondWebActivity : BaseActivity() {
    /**
     * 回调
     */
    private var uploadMessage: ValueCallback<Array<Uri>>? = null
    /**
     * Name of a $Hybrid function that onResume calls on every resume; empty or the literal
     * "undefined" means none.
     */
    var callBack: String? = null
    /**
     * Set only when type is "2", from the "3" extra; while null, showShareDialog builds the share
     * from the page title.
     */
    private var shareEntity: ShareEntity? = null
    private var isGoToMain = false
    private var url: String? = null
    /**
     * Read from the INTENT_KEY_NEED_SHOW_DIALOG_ON_BACK extra; when true, myBack asks the page
     * before finishing.
     */
    private var needShowDialogOnBack = false
    /**
     * getPageParameter replaces this default with "" when the extra is missing, which falls into
     * the title-shown, share-hidden branch.
     */
    private var type = "0"
    /**
     * Becomes true the first time progress reaches 95 and is never reset, so later onReceivedError
     * calls leave the page visible.
     */
    var haveData = false
    private var callPhoneNumber = ""
    private val qiyuesuoHost = "https://mobile.qiyuesuo.cn"
    /**
     * Last finished URL under the contract detail prefix; the download listener prefers it over
     * qiyuesuoHost.
     */
    private var qiyuesuoHostDetail = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_second_web)
        // Called after setContentView because the synthetic view properties used by initView need
        // the inflated layout.
        initView()
    }

    override fun initView() {
        super.initView()
        bindViewClick()
        getPageParameter()
        initWebView()
    }

    private fun bindViewClick() {
        // The left title button runs the same history-aware back logic as the hardware back key.
        iv_title_left.setOnClickListener { myBack() }

        iv_title_right.setOnClickListener { showShareDialog() }

        // The cross finishes at once, skipping WebView history and the back dialog;
        // onProgressChanged shows it only when history exists.
        iv_title_cross.setOnClickListener {
            AppUtils.hideKeyBoard(this)
            finish()
        }

        ll_call_hot_line.setOnClickListener { showCellTips() }
    }

    private fun initWebView() {
        gs_web_view.settings.apply {
            // 5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // The debugging switch is static and applies to every WebView in the process, so it is
            // limited to debug builds.
            if (Constants.IsDebug) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
            // A fixed 100 percent zoom keeps page text from scaling with the system font size.
            textZoom = 100
            // JavaScript is required for the $Hybrid calls and the ad-hiding script injected in
            // onPageFinished.
            javaScriptEnabled = true
        }
        gs_web_view.webChromeClient = createWebChromeClient()
        gs_web_view.webViewClient = createWebClient()

        gs_web_view.setDownloadListener { url, _, _, _, _ ->
            GSLog.d("cxw", "下载链接url:$url")
            // Any download URL containing "qiyuesuo" is replaced by a page URL: the stored detail
            // URL if one was seen, else the base host. Every other URL is used unchanged.
            val downloadUrl = if (url.contains("qiyuesuo")) {
                if (qiyuesuoHostDetail.isNotEmpty()) {
                    qiyuesuoHostDetail
                } else {
                    qiyuesuoHost
                }.apply { GSLog.d("cxw", "经过契约锁转换后的下载链接url:$this") }
            } else {
                url
            }

            // The download is handed to an external app through ACTION_VIEW; if parsing or
            // launching throws, a toast is shown instead.
            try {
                val uri = Uri.parse(downloadUrl)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.show(context, "无法下载,请先安装浏览器")
            }
        }
    }

    private fun createWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress of 95 or more counts as loaded; the callback can fire several times per
                // load, so this block may repeat.
                if (newProgress >= 95) {
                    haveData = true
                    // Same retry lambda as the error path: hide the title bar again for type "0",
                    // then reload.
                    EmptyViewUtils.dealNoDataNet(context, con_no_data, 1) {
                        if (type == "0") {
                            rl_title.visibility = View.GONE
                        }
                        gs_web_view.reload()
                    }
                    rl_shadow.visibility = View.GONE
                    // Recomputed on every qualifying progress event, so the cross appears once the
                    // user has navigated at least one page deep.
                    iv_title_cross.visibility = if (gs_web_view.canGoBack()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    // Pushes the current network status integer to the page as a quoted string
                    // argument; the result is ignored.
                    val netWorkStatusInt = NetworkTools.getNetWorkStatusInt(this@SecondWebActivity)
                    gs_web_view.evaluateJavascript("javascript:\$Hybrid.changeNetwork('$netWorkStatusInt')") {}
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // An empty title or the listed placeholder title leaves the current text
                // unchanged.
                if (!TextUtils.isEmpty(title) && "网页无法打开" != title) {
                    // A title containing both '.' and '/' is taken for a URL. For example,
                    // "example.com/page" shows BXConfig.APP_NAME instead.
                    if (title?.contains(".") == true && title.contains("/")) {
                        tv_title_text.text = BXConfig.APP_NAME.toString()
                    } else {
                        tv_title_text.text = title
                    }
                }
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // Any earlier pending callback is answered with null before being replaced, so
                // each callback is answered exactly once.
                if (uploadMessage != null) {
                    uploadMessage?.onReceiveValue(null)
                    uploadMessage = null
                }
                uploadMessage = filePathCallback
                val intent: Intent
                try {
                    intent = fileChooserParams.createIntent()
                    if (intent.type == "video/*") methodRequiresTwoPermission()
                    else jumpImgSelectPage()

                } catch (e: ActivityNotFoundException) {
                    // Returning false tells WebView the chooser was not handled; the stored
                    // callback is dropped rather than answered.
                    uploadMessage = null
                    return false
                }
                return true
            }
        }
    }

    private fun createWebClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView, handler: SslErrorHandler,
                error: SslError
            ) {
                // Every SSL error cancels the load; no certificate error is ever allowed to
                // proceed.
                handler.cancel()
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                LogUtil.e("tttt:$error")
                // Once the page has shown content, errors are ignored so a failed resource does
                // not cover the page with the empty view.
                if (haveData) return
                rl_shadow.visibility = View.GONE
                // The title bar is forced visible so the user can leave, even in type "0" where it
                // is normally hidden.
                rl_title.visibility = View.VISIBLE
                EmptyViewUtils.dealNoDataNet(context, con_no_data, 0) {
                    if (type == "0") {
                        rl_title.visibility = View.GONE
                    }
                    gs_web_view.reload()
                }
            }

            override fun onPageFinished(view: WebView, mUrl: String) {
                super.onPageFinished(view, mUrl)
                // Only URLs starting with the contract detail prefix are stored; other pages leave
                // the previous value in place.
                if (mUrl.startsWith("https://mobile.qiyuesuo.cn/contract/detail")) {
                    qiyuesuoHostDetail = mUrl
                    GSLog.d("cxw", "契约锁详情页:$qiyuesuoHostDetail")
                }
                if (WebVariables.advertiseLab.isNotEmpty()) {
                    // Each advertiseLab key is matched against both the launch url and the
                    // finished URL. This relies on getPageParameter having assigned url before any
                    // load.
                    WebVariables.advertiseLab.forEach { (key, value) ->
                        if ((url!!.contains(key!!) || mUrl.contains(key)) && !value.isNullOrEmpty()) {
                            var document = ""
                            // Builds one statement per class name. For the names ["ad","banner"],
                            // it hides the first element of class ad and the first element of
                            // class banner.
                            value.forEach {
                                document += "document.documentElement.getElementsByClassName('$it')[0].style.display=\"none\";"
                            }
                            view.loadUrl(
                                "javascript:function hideStyle(){$document}hideStyle();"
                            )
                        }
                    }
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // These four schemes never load in the WebView; returning true after showing the
                // confirmation dialog blocks the navigation.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith(
                        "smsto:"
                    )
                ) {
                    // A tel: link shows its number. For example, "tel:123456" gives the message
                    // "123456" and a call button; the other schemes show a generic notice.
                    val message: String = if (url.startsWith("tel:")) {
                        val phone: String = url.substring(4)
                        "" + phone
                    } else {
                        "即将跳转其他页面"
                    }
                    val zx =
                        CustomDialogZX(context, "", message, "取消", if (url.startsWith("tel:")) "呼叫" else "确认")
                    zx.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
                        override fun onRightClick() {
                            // runCatching swallows a launch failure, such as no app handling the
                            // scheme, so the dialog simply closes.
                            runCatching {
                                zx.dialogDismiss()
                                val intent = Intent(
                                    Intent.ACTION_VIEW, Uri.parse(
                                        url
                                    )
                                )
                                context.startActivity(intent)
                            }
                        }

                        override fun onLeftClick() {
                            zx.dialogDismiss()
                        }

                    })
                    zx.dialogShow()
                    return true
                }
                // isJump2Web runs for every other URL. If it returns false, the method returns
                // true and skips the payment scheme checks.
                return !NativeManager.isJump2Web(
                    url,
                    context,
                    "",
                    ""
                ) || if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                        true
                    } catch (e: Exception) {
                        ToastUtil.show(context, "请先安装微信")
                        true
                    }
                } else if (url.startsWith("alipays://platformapi/startapp")) {
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                        true
                    } catch (e: Exception) {
                        ToastUtil.show(context, "请先安装支付宝")
                        true
                    }
                } else super.shouldOverrideUrlLoading(view, url)
            }
        }
    }

    /**
     * 获取跳转的时候传过来的参数
     */
    private fun getPageParameter() {
        // A missing "type" extra becomes "", not "0", so the title bar is shown and sharing is
        // hidden.
        type = intent?.getStringExtra("type") ?: ""
        url = intent?.getStringExtra("url") ?: ""
        needShowDialogOnBack = intent.getBooleanExtra(INTENT_KEY_NEED_SHOW_DIALOG_ON_BACK, false)
        GSLog.d("SecondWebActivity", "url-----get--load---------->$url")
        initToolbarColor()
        isGoToMain = intent.getBooleanExtra("goto_main", false)
        callPhoneNumber = intent?.getStringExtra("web_call_number") ?: ""
        // The hotline row is shown only when a "web_call_number" extra was passed.
        ll_call_con.visibility = if (TextUtils.isEmpty(callPhoneNumber)) View.GONE else View.VISIBLE
        when (type) {
            "0" -> {
                rl_title.visibility = View.GONE
            }

            "2", "4" -> {
                rl_title.visibility = View.VISIBLE
                iv_title_right.visibility = View.VISIBLE
            }

            else -> {
                rl_title.visibility = View.VISIBLE
                iv_title_right.visibility = View.GONE
            }
        }

        // The "@xueyuanbianma" placeholder is replaced everywhere in the URL by the student code,
        // but only when isLogin("1") passes; otherwise the activity finishes.
        if (url?.contains("@xueyuanbianma") == true) {
            if (isLogin("1")) {
                url =
                    url!!.replace(Regex("@xueyuanbianma"), Variables.getGsStudentInfo()!!.code)
                GSLog.d("SecondWebActivity", "url-------onResume---------->$url")
            } else {
                finish()
            }
        }
        GSLog.d("SecondWebActivity", "url----------------->$url")
        callBack = intent.getStringExtra("call")
        // An empty URL, including a missing extra, falls back to the fixed default site.
        if (TextUtils.isEmpty(url)) {
            url = "http://www.school.example/"
        }

        if (type == "2") {
            // Type "2" adds share=1 with the right separator. "a.html?id=5" becomes
            // "a.html?id=5&share=1", and "a.html" becomes "a.html?share=1".
            if (url!!.contains("?")) {
                gs_web_view.loadUrl(
                    "$url&share=1"
                )
            } else {
                gs_web_view.loadUrl(
                    "$url?share=1"
                )
            }
            // The "3" extra is cast to ShareEntity; extras!! throws when the Intent carries no
            // extras at all.
            shareEntity = intent!!.extras!!.getSerializable("3") as ShareEntity?
            GSLog.d("SecondWebActivity", "entity-------load---------->$shareEntity")
        } else {
            GSLog.d("SecondWebActivity", "url-------load---------->$url")
            gs_web_view.loadUrl(
                url!!
            )
        }
    }

    /**
     * 自定义toolbar颜色
     */
    private fun initToolbarColor() {
        val statusBarColor =
            intent?.getStringExtra("statusBarColor")
        val isDarkMode = intent?.getBooleanExtra("isDarkMode", false)
        // The status bar is changed only when a colour string is given; Color.parseColor throws on
        // a malformed value.
        if (!TextUtils.isEmpty(statusBarColor)) {
            StatusBarUtil.setColor(
                this, Color.parseColor(statusBarColor), 0
            )
            // isDarkMode is nullable here, so only an explicit true selects setDarkMode; false or
            // null selects setLightMode.
            if (isDarkMode == true) {
                StatusBarUtil.setDarkMode(this)
            } else {
                StatusBarUtil.setLightMode(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        GSLog.d("SecondWebActivity", "url-------onResume---------->$url")
        // Runs on every resume, including the first one before the page has loaded; the JavaScript
        // result is discarded.
        if (!TextUtils.isEmpty(callBack) && "undefined" != callBack) {
            gs_web_view.evaluateJavascript("javascript:\$Hybrid.$callBack()") {

            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming the back key stops the default finish, so all back handling goes through
        // myBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            myBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 弹窗部分
     */
    private fun showCellTips() {
        val zx = CustomDialogZX(this, "", callPhoneNumber, "取消", "呼叫")
        zx.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onRightClick() {
                zx.dialogDismiss()
                callPhone()
            }

            override fun onLeftClick() {
                zx.dialogDismiss()
            }
        })
        zx.dialogShow()
    }

    /**
     * 拨打客服电话
     */
    internal fun callPhone() {
        if (!TextUtils.isEmpty(callPhoneNumber)) {
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in, rather than
            // placing the call directly.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:$callPhoneNumber"))
            startActivity(intent)
        }
    }

    /**
     * 分享
     */
    private fun showShareDialog() {
        val properties = HashMap<String, String>()
        // This local shadows the url field; the UMWeb is built from the field's current value, the
        // launch URL after getPageParameter.
        val url = UMWeb(url)
        val module = ShareModule(this, handler)

        var min: UMMin? = null
        // Type "4" always uses the handout thumbnail and label with empty properties, ignoring any
        // shareEntity.
        if (type == "4") {
            url.title = tv_title_text.text.toString()
            url.setThumb(UMImage(this, R.drawable.share_handout))
            url.description = "来自" + BXConfig.APP_NAME
            module.setShareBP("分享讲义资料", properties)
        } else if (shareEntity == null) {
            properties["type"] = tv_title_text.text.toString()
            url.title = tv_title_text.text.toString()
            url.setThumb(UMImage(this, R.drawable.share_default_icon))
            url.description = "来自" + BXConfig.APP_NAME
            module.setShareBP("文章分享", properties)
        } else {
            // Each ShareEntity field falls back when empty: the title to the page title, the
            // description to the app name, and the icon to the default drawable.
            if (TextUtils.isEmpty(shareEntity!!.title)) {
                properties["type"] = tv_title_text.text.toString()
                url.title = tv_title_text.text.toString()
            } else {
                properties["type"] = shareEntity!!.title
                url.title = shareEntity!!.title
            }

            if (TextUtils.isEmpty(shareEntity!!.desc)) {
                url.description = "来自" + BXConfig.APP_NAME
            } else {
                url.description = shareEntity!!.desc
            }

            if (TextUtils.isEmpty(shareEntity!!.icon)) {
                url.setThumb(UMImage(this, R.drawable.share_default_icon))
            } else {
                // loadImage returns at once; the thumbnail is assigned when the background load
                // completes.
                loadImage(url, shareEntity!!.icon)
            }
            // The mini-program object is built only when minPath is set; it uses the entity's own
            // url, not the page URL.
            if (!TextUtils.isEmpty(shareEntity!!.minPath)) {
                min = UMMin(shareEntity!!.url)
                if (TextUtils.isEmpty(shareEntity!!.icon)) {
                    min.setThumb(UMImage(this, R.drawable.share_default_icon))
                } else {
                    loadImage(min, shareEntity!!.icon)
                }
                min.title = shareEntity!!.title
                min.description = shareEntity!!.desc
                min.path = shareEntity!!.minPath
                min.setUserName(BXConfig.APPLET_ID)
            }
            module.setShareBP("文章分享", properties)
        }
        module.web = url
        if (min != null) {
            module.wxMin = min
        }
        module.showShareDialog()
    }

    private fun loadImage(min: BaseMediaObject, url: String) {
        // Glide's submit().get() blocks, so it runs on the IO dispatcher. The coroutine belongs to
        // lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                val bitmap = Glide.with(this@SecondWebActivity).asBitmap().load(url).submit().get()
                min.setThumb(UMImage(this@SecondWebActivity, bitmap))
            }.onFailure {
                min.setThumb(UMImage(this@SecondWebActivity, R.drawable.share_default_icon))
            }
        }
    }

    private fun cancelUpload(msg: String) {
        showToast(msg)
        // Answers the pending file chooser with null so the page's input receives no file and the
        // callback is cleared.
        uploadMessage?.onReceiveValue(null)
        uploadMessage = null
    }

    /**
     * 页面销毁逻辑
     */
    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed here explicitly; it is the view that holds the loaded page.
        gs_web_view.destroy()
    }

    /**
     * 返回逻辑
     */
    private fun myBack() {
        if (gs_web_view.canGoBack()) {
            // In-page history is consumed before any exit logic runs.
            gs_web_view.goBack()
        } else {
            if (isGoToMain) {
                // With "goto_main", the main route is opened, and the finish logic below still
                // runs afterwards.
                ARouter.getInstance().build("/main/main").navigation()
            } else {
                AppUtils.hideKeyBoard(this)
            }

            if (needShowDialogOnBack == true) {
                // orderId comes from the launch URL's query. A missing parameter becomes the
                // string "null", quoted as a JS string literal, so "?orderId=42" calls
                // showDialog("42").
                val orderId = Uri.parse(url).getQueryParameter("orderId")
                val orderIdLiteral = JSONObject.quote(orderId.toString())
                gs_web_view.evaluateJavascript("javascript:\$Hybrid.showDialog($orderIdLiteral)") {
                    GSLog.i("cxw", "showDialog方法回调,it:$it")
                    // evaluateJavascript returns JSON text. A null result, or a JS return of null
                    // or undefined (which arrives as "null"), finishes; any other result keeps the
                    // page open.
                    if (it == null || it.contains("null")) {
                        finish()
                    }
                }
            } else {
                finish()
            }
        }
    }

    /**
     * 图片上传相关
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            // OK results with a request code other than 200 or 400 leave the callback untouched.
            Activity.RESULT_OK -> when (requestCode) {
                200 -> {//上传图片
                    // A missing extras bundle, a missing or wrong-typed CameraParams, an empty
                    // path or a missing file all answer null with the same toast.
                    val b: Bundle = data?.extras ?: return cancelUpload("图片不存在，无法上传")
                    val cameraParams: CameraParams = b.getSerializable("extra_camerasdk_parameter") as? CameraParams
                        ?: return cancelUpload("图片不存在，无法上传")
                    val curImagePath = cameraParams.curImagePath
                    if (!CameraFileUtils.isEmpty(curImagePath)) {
                        val imageFile = File(curImagePath)
                        if (imageFile.exists()) {
                            // A single file URI is delivered, matching the picker's single_mode.
                            val uris = arrayOf(Uri.fromFile(imageFile))
                            uploadMessage?.onReceiveValue(uris)
                            uploadMessage = null
                        } else {
                            cancelUpload("图片不存在，无法上传")
                        }
                    } else {
                        cancelUpload("图片不存在，无法上传")
                    }
                }

                400 -> {//上传视频
                    val uri = data?.data
                    // Video capture returns its result in data.data; without it the upload is
                    // cancelled.
                    if (uri == null) cancelUpload("视频不存在，无法上传")
                    else {
                        uploadMessage?.onReceiveValue(arrayOf(uri))
                        uploadMessage = null
                    }
                }
            }

            Activity.RESULT_CANCELED -> {
                // A cancelled picker or recorder answers null so the page's input can be used
                // again; other result codes do nothing.
                uploadMessage?.onReceiveValue(null)
                uploadMessage = null
            }
        }
    }

    private fun methodRequiresTwoPermission() {
        // The success lambda runs only after the VIDEO_AUTHENTICATION scene's permissions are
        // granted; the failure lambda answers the callback with null.
        PermissionRequestExtensions.requestPermission(this, PermissionScene.VIDEO_AUTHENTICATION, {
            val takePictureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            // Quality 0 requests low quality, and the duration limit is in seconds, so recording
            // stops after 3 seconds.
            takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
            takePictureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 3)
            takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)
            // Request code 400 must match the video branch in onActivityResult.
            startActivityForResult(takePictureIntent, 400)
        }, { _: List<String>, _: Boolean ->
            // 权限被拒绝时结束本次文件选择
            uploadMessage?.onReceiveValue(null)
            uploadMessage = null
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array counts as granted. Answering null here is harmless if the
        // denial lambda already cleared uploadMessage.
        val isGranted = !grantResults.any { it != PackageManager.PERMISSION_GRANTED }

        if (!isGranted) {
            uploadMessage?.onReceiveValue(null)
            uploadMessage = null
        }
    }

    private fun jumpImgSelectPage() {
        // The picker returns one image without cropping; cropMode is set, but croper_image is
        // false.
        val parameter = CameraParams(PermissionScene.WEB_IMAGE_UPLOAD_ATTACHMENT, PermissionScene.WEB_IMAGE_UPLOAD_CAMERA)
        parameter.single_mode = true
        parameter.croper_image = false
        parameter.cropMode = CropImageView.CropMode.RATIO_1_1

        val bundle = Bundle()
        bundle.putSerializable("extra_camerasdk_parameter", parameter)
        val photoIntent = Intent(this, PhotoPickActivity::class.java)
        photoIntent.putExtras(bundle)
        // Request code 200 must match the image branch in onActivityResult.
        startActivityForResult(photoIntent, 200)
    }

    override fun pageName() = "网页"

    companion object {
        private const val RC_CAMERA_AND_RECORD_AUDIO = 1000
        /**
         * Callers put a boolean under this key to make myBack consult the page's showDialog before
         * closing.
         */
        const val INTENT_KEY_NEED_SHOW_DIALOG_ON_BACK = "needShowDialogOnBack"
    }
}
