/*
 * Hosts a web page and connects it to native features. onCreate sets the layout, then initView
 * reads the launch extras into fields, installs the chrome and web clients and the hybrid bridge,
 * and starts the first load. Every lifecycle step, activity result and permission result is passed
 * on to one HybridInstance, so the hybrid side sees the activity's states in order. The two
 * clients drive the screen from page events: progress hides the empty view, main-frame errors show
 * a retry view, and links are routed to dialogs, outside apps or native screens. A file-chooser
 * request waits in uploadMessage until PhotoPickActivity returns.
 */
package com.soldador.base.web.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.android.arouter.launcher.ARouter
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.soldador.base.BXConfig
import com.soldador.base.R
import com.soldador.base.global.Constants
import com.soldador.base.hybrid.base.GSModuleManager
import com.soldador.base.hybrid.base.HybridBridge
import com.soldador.base.hybrid.base.HybridContainer
import com.soldador.base.hybrid.base.HybridInstance
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.permission.PermissionScene
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.utils.AppUtils
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.ToastUtil
import com.soldador.base.web.core.NativeManager
import com.soldador.base.web.entity.CameraParams
import com.soldador.base.web.entity.ShareEntity
import com.soldador.base.web.gobal.ShareModule
import com.soldador.base.web.gobal.WebVariables
import com.soldador.base.web.utils.CameraFileUtils
import com.soldador.base.web.view.GSWebView
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import java.io.File

/**
 * The app's web page screen (route /base/GSWeb). Extras: "url"; "type": "0" without the title bar,
 * "2" with a share button that shares the ShareEntity under "3" (or the page itself), "4" with a
 * share button for a handout, any other with the title bar only; "goto_main": back to the main
 * screen on leaving; Constants.WEB_CALL_NUMBER: a hotline to call from the page;
 * "needShowDialogOnBack": leaving asks the page first ($Hybrid.showDialog with the page's orderId),
 * and the page stays when it answers.
 *
 * The title is the page's own. Back goes back in the page's history, then leaves; the close button
 * (shown once there is history) leaves at once. The page reaches the app through GsJSPresenter
 * (GSApp, from GSWebView) and the hybrid modules through GSHybrid (HybridBridge), and gsNative
 * links open native screens (NativeManager).
 */
@Route(path = "/base/GSWeb")
class GSWebActivity : BaseActivity(), HybridContainer {

    /**
     * Readable from outside but assigned only in initView; being lateinit, it throws if read
     * before onCreate has run initView.
     */
    lateinit var webView: GSWebView
        private set
    private lateinit var titleBar: View
    private lateinit var titleText: TextView
    private lateinit var closeButton: View
    private lateinit var shareButton: View
    private lateinit var noData: ViewGroup
    /**
     * One instance for the activity's whole life; the bridge and every lifecycle forward below
     * share it.
     */
    private val hybridInstance = HybridInstance()
    private var url = ""
    private var type = ""
    private var shareEntity: ShareEntity? = null
    private var isGoToMain = false
    private var needShowDialogOnBack = false
    private var callPhoneNumber = ""
    /**
     * Set the first time progress reaches 95 and never cleared, so after one good load, later
     * main-frame errors no longer swap the page for the empty view.
     */
    private var haveData = false
    /**
     * The page's pending file-chooser callback. It is answered once, with the picture or with
     * null, and then dropped.
     */
    private var uploadMessage: ValueCallback<Array<Uri>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_second_web)
        // initView looks the views up, so the layout must be set before it runs.
        initView()
        // The hybrid side hears of creation only after initView has attached the bridge and
        // started the first load.
        hybridInstance.onActivityCreate()
    }

    override fun initView() {
        super.initView()
        webView = findViewById(R.id.gs_web_view)
        titleBar = findViewById(R.id.rl_title)
        titleText = findViewById(R.id.tv_title_text)
        closeButton = findViewById(R.id.iv_title_cross)
        shareButton = findViewById(R.id.iv_title_right)
        noData = findViewById(R.id.con_no_data)
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { myBack() }
        closeButton.setOnClickListener {
            AppUtils.hideKeyBoard(this)
            finish()
        }
        shareButton.setOnClickListener { showShareDialog() }
        findViewById<View>(R.id.ll_call_hot_line).setOnClickListener { showCallTips() }

        // Missing extras become empty strings. An empty type then matches none of the cases below,
        // which gives the layout with the title bar only.
        url = intent.getStringExtra("url") ?: ""
        type = intent.getStringExtra("type") ?: ""
        shareEntity = intent.getSerializableExtra("3") as? ShareEntity
        isGoToMain = intent.getBooleanExtra(Constants.GOTO_MAIN, false)
        // The key is shared with SecondWebActivity, so both screens read the same extra.
        needShowDialogOnBack = intent.getBooleanExtra(SecondWebActivity.INTENT_KEY_NEED_SHOW_DIALOG_ON_BACK, false)
        callPhoneNumber = intent.getStringExtra(Constants.WEB_CALL_NUMBER) ?: ""
        findViewById<View>(R.id.ll_call_con).visibility = if (callPhoneNumber.isEmpty()) View.GONE else View.VISIBLE
        titleBar.visibility = if (type == "0") View.GONE else View.VISIBLE
        shareButton.visibility = if (type == "2" || type == "4") View.VISIBLE else View.GONE
        // Hidden at start; onProgressChanged shows it once the page has history.
        closeButton.visibility = View.GONE

        webView.webChromeClient = chromeClient()
        webView.webViewClient = webClient()
        webView.addJavascriptInterface(HybridBridge(webView, hybridInstance), HybridBridge.JS_NAME)
        // For type "2" the page is told it is being shared: "p?id=7" loads as "p?id=7&share=1",
        // and "p" loads as "p?share=1". Other types load the address unchanged.
        webView.loadUrl(if (type == "2") url + (if (url.contains("?")) "&" else "?") + "share=1" else url)
    }

    private fun chromeClient() = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Reaching 95 percent counts as loaded. The callback can fire several times, and each
            // time it checks again whether there is history to go back to.
            if (newProgress >= 95) {
                haveData = true
                noData.visibility = View.GONE
                findViewById<View>(R.id.rl_shadow).visibility = View.GONE
                closeButton.visibility = if (webView.canGoBack()) View.VISIBLE else View.GONE
            }
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Empty titles and the title 网页无法打开 are ignored, so the bar keeps the last title it
            // showed. A title such as "m.site/page" contains both a dot and a slash, so it shows
            // APP_NAME instead.
            if (!TextUtils.isEmpty(title) && "网页无法打开" != title) {
                // a page without a title of its own reports its address
                titleText.text = if (title!!.contains(".") && title.contains("/")) BXConfig.APP_NAME else title
            }
        }

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // A chooser opened while another is pending first answers the older callback with
            // null, so no callback is left unanswered.
            uploadMessage?.onReceiveValue(null)
            uploadMessage = filePathCallback
            val parameter = CameraParams(PermissionScene.WEB_IMAGE_UPLOAD_ATTACHMENT, PermissionScene.WEB_IMAGE_UPLOAD_CAMERA)
            // croper_image stays false, so PhotoPickActivity returns the picture as picked,
            // without cropping.
            parameter.single_mode = true
            val intent = Intent(this@GSWebActivity, PhotoPickActivity::class.java)
            intent.putExtra(PhotoPickActivity.EXTRA_PARAMETER, parameter)
            startActivityForResult(intent, REQUEST_PICK_IMAGE)
            // Returning true tells WebView that the app owns the chooser and will answer
            // filePathCallback.
            return true
        }
    }

    private fun webClient() = object : WebViewClient() {
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            // Failures of sub-resources such as images, and any error after the page has once
            // loaded, leave the page as it is.
            if (haveData || !request.isForMainFrame) return
            titleBar.visibility = View.VISIBLE
            // The retry view reloads the page and, for type "0", hides the title bar again. The
            // bar was made visible above so the user can leave from the error view.
            EmptyViewUtils.dealNoDataNet(context, noData, 0) {
                if (type == "0") titleBar.visibility = View.GONE
                webView.reload()
            }
        }

        override fun onPageFinished(view: WebView, pageUrl: String) {
            super.onPageFinished(view, pageUrl)
            // Runs on every page finish. Each entry whose key appears in the launch address or in
            // the finished address gets a script that hides the first element of each listed
            // class. For classes ["ad", "banner"], the function sets display none on
            // getElementsByClassName('ad')[0] and then on ('banner')[0].
            WebVariables.advertiseLab.forEach { (key, classNames) ->
                if (key != null && (url.contains(key) || pageUrl.contains(key)) && !classNames.isNullOrEmpty()) {
                    val hide = classNames.joinToString("") {
                        "document.documentElement.getElementsByClassName('$it')[0].style.display=\"none\";"
                    }
                    view.loadUrl("javascript:function hideStyle(){$hide}hideStyle();")
                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, link: String): Boolean {
            // These schemes are never loaded in the page. A tel link shows its number with a 呼叫
            // button, and the other schemes show a general notice, before the link is opened
            // outside.
            if (link.startsWith("tel:") || link.startsWith("mailto:") || link.startsWith("smsto:") || link.startsWith("geo:")) {
                val message = if (link.startsWith("tel:")) link.substring(4) else "即将跳转其他页面"
                confirm(message, if (link.startsWith("tel:")) "呼叫" else "确认") { openOutside(link, "") }
                return true
            }
            // When NativeManager.isJump2Web answers false, the link is consumed here and the web
            // view stays where it is.
            if (!NativeManager.isJump2Web(link, context, "", "")) return true
            // Payment links go to the payment app. openOutside returns true, so the web view does
            // not try to load them itself.
            if (link.startsWith("weixin://wap/pay?")) return openOutside(link, "请先安装微信")
            if (link.startsWith("alipays://platformapi/startapp")) return openOutside(link, "请先安装支付宝")
            return super.shouldOverrideUrlLoading(view, link)
        }
    }

    /**
     * Any failure to start the outside app is caught. With an empty missingApp no toast is shown.
     * The result is always true, so shouldOverrideUrlLoading can return it directly.
     */
    private fun openOutside(link: String, missingApp: String): Boolean {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: Exception) {
            if (missingApp.isNotEmpty()) ToastUtil.show(context, missingApp)
        }
        return true
    }

    /**
     * The left button only closes the dialog; the right button closes it and then runs onConfirm.
     */
    private fun confirm(message: String, action: String, onConfirm: () -> Unit) {
        val dialog = CustomDialogZX(this, "", message, "取消", action)
        dialog.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onRightClick() {
                dialog.dialogDismiss()
                onConfirm()
            }

            override fun onLeftClick() {
                dialog.dialogDismiss()
            }
        })
        dialog.dialogShow()
    }

    private fun showCallTips() {
        confirm(callPhoneNumber, "呼叫") { openOutside("tel:$callPhoneNumber", "") }
    }

    private fun showShareDialog() {
        // Each share field falls back on its own. An entity with an empty title still supplies its
        // url, and the title then comes from the title bar. Without an entity, the launch url is
        // shared without the share=1 added at load.
        val title = shareEntity?.title.takeUnless { it.isNullOrEmpty() } ?: titleText.text.toString()
        val web = UMWeb(shareEntity?.url.takeUnless { it.isNullOrEmpty() } ?: url)
        web.title = title
        web.description = shareEntity?.desc.takeUnless { it.isNullOrEmpty() } ?: "来自" + BXConfig.APP_NAME
        // Type "4" uses the handout picture as the thumbnail and the handout point name below; the
        // current title is logged under the key "type".
        web.setThumb(UMImage(this, if (type == "4") R.drawable.share_handout else R.drawable.share_default_icon))
        val module = ShareModule(this, handler)
        module.setShareBP(if (type == "4") "分享讲义资料" else "文章分享", hashMapOf("type" to title))
        module.web = web
        module.showShareDialog()
    }

    /** Back in the page's history first; then leave, asking the page first where the caller wants it. */
    private fun myBack() {
        // The hybrid side hears of every back press, including those that only step back in the
        // page's history.
        hybridInstance.onActivityBack()
        // Page history is used up before the screen is left.
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        AppUtils.hideKeyBoard(this)
        // Navigating to the main screen does not return, so the steps below still finish the
        // screen or ask the page first.
        if (isGoToMain) {
            ARouter.getInstance().build("/main/main").navigation()
        }
        if (needShowDialogOnBack) {
            // The orderId comes from the launch url. When it is missing, it is sent as the text
            // "null".
            val orderId: String? = Uri.parse(url).getQueryParameter("orderId")
            webView.evaluateJavascript("javascript:\$Hybrid.showDialog(${org.json.JSONObject.quote(orderId.toString())})") {
                // The screen closes only when the script's result is null or contains "null",
                // which is what a page function that returns nothing gives. Any other answer keeps
                // the page open.
                if (it == null || it.contains("null")) finish()
            }
        } else {
            finish()
        }
    }

    /**
     * The back key always goes through myBack and is always consumed, so page history and the
     * dialog on back also apply to it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            myBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A page's notice {"name": ..., ...} goes to the listeners of that name on every open page,
     * as the whole notice text; the callback hears how many pages heard it.
     */
    override fun dispatchNotice(params: String?, callback: CallBackFunction?) {
        // Unparseable params, or a missing or empty name, give code -1, and no page is told.
        val name = runCatching { JSON.parseObject(params)?.getString("name") }.getOrNull()
        if (name.isNullOrEmpty()) {
            callback?.onCallBack("{\"code\":-1}")
            return
        }
        // The loop runs over a fixed copy of the open pages. With three open pages, the callback
        // hears {"code":0,"pages":3}.
        val instances = GSModuleManager.sInstanceMap.values.toList()
        instances.forEach { it.fireGlobalEventCallback(name, params) }
        callback?.onCallBack("{\"code\":0,\"pages\":${instances.size}}")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The hybrid side gets every result first, including the picker's.
        hybridInstance.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK_IMAGE) return
        // The picker returns the CameraParams it was given, with curImagePath filled in.
        val path = (data?.getSerializableExtra(PhotoPickActivity.EXTRA_PARAMETER) as? CameraParams)?.curImagePath
        // Only RESULT_OK with a non-empty path to an existing file answers with that file. A
        // cancel answers null quietly; RESULT_OK without a usable file answers null and shows a
        // toast.
        if (resultCode == Activity.RESULT_OK && !CameraFileUtils.isEmpty(path) && File(path!!).exists()) {
            uploadMessage?.onReceiveValue(arrayOf(Uri.fromFile(File(path))))
        } else {
            if (resultCode == Activity.RESULT_OK) showToast("图片不存在，无法上传")
            uploadMessage?.onReceiveValue(null)
        }
        // Cleared so that a later chooser does not answer this callback a second time.
        uploadMessage = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        hybridInstance.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart() {
        super.onStart()
        hybridInstance.onActivityStart()
    }

    override fun onResume() {
        super.onResume()
        hybridInstance.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        hybridInstance.onActivityPause()
    }

    override fun onStop() {
        super.onStop()
        hybridInstance.onActivityStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The hybrid side is told of the destruction before the web view is destroyed.
        hybridInstance.onActivityDestroy()
        webView.destroy()
    }

    override fun pageName() = "网页"

    companion object {
        /**
         * Picker results are told apart by this code. Results with any other code reach the hybrid
         * side only.
         */
        private const val REQUEST_PICK_IMAGE = 200
    }
}
