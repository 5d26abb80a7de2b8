/*
 * Shows the account-binding screen: a titled web page whose H5 content starts the binding and
 * follow actions through the JavaScript bridge. configWx wires the page's web client, JS module
 * and bridge callback, and sets up the WxHandleDelegate with its copied-text message. initData
 * then loads the bind page. Bridge calls arrive in bindWx and focusOnThePublic and go to the
 * delegate, which reports back through bindWxSuccess or bindWxFailed. onDestroy releases the
 * bridge.
 */
package com.soldador.studycenter.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.soldador.studycenter.R
import com.soldador.studycenter.component.GsWebClientLoading
import com.soldador.studycenter.config.Constants
import com.soldador.studycenter.utils.js.OlStudyCenterJavascriptInterface
import com.soldador.studycenter.utils.js.StudyReportJsModel
import com.soldador.studycenter.widget.weixin.WxHandleDelegate
import com.soldador.studycenter.widget.weixin.helper.WxBuilder
import com.soldador.studycenter.widget.weixin.impl.IBindWxCallBack
import com.soldador.weex.base.BaseWebActivity
import com.soldador.weex.hy.GSWebView
import com.solvadex.utils.ToastUtil

class BindWxActivity :BaseWebActivity() , IBindWxCallBack , OlStudyCenterJavascriptInterface.BindAndFocusOnWxCallBack ,View.OnClickListener{

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, BindWxActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Created in configWx, given this activity as its callback, and released in onDestroy.
     */
    private var javaScriptInterface : OlStudyCenterJavascriptInterface ?= null
    private val loadingWebClient by lazy {
        GsWebClientLoading()
    }
    private val url = "https://app.example/appH5/zxLiveReport.html#/bind"
    /**
     * Set only in configWx, so bindWx and focusOnThePublic must not run before onCreate has called
     * it.
     */
    private lateinit var wxHandleDelegate: WxHandleDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.studycenter_activity_bind_wechat)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).text = "微信绑定"
        // configWx runs before initData so the web client, JS module and interface are all
        // registered before the URL starts loading; both look up the same R.id.webView.
        configWx()
        initData()
    }

    private fun initData() {
        val webView = findViewById<GSWebView>(R.id.webView)
        webView.loadUrl(url)
    }


    override fun getPageParam(): String {
        // Returns "{}" when mWebView or its param is null.
        return mWebView?.param ?: "{}"
    }

    private fun configWx() {
        mWebView = findViewById<GSWebView>(R.id.webView)
        javaScriptInterface = OlStudyCenterJavascriptInterface(mWebView)
        mWebView.setWebViewClient(loadingWebClient)
        mWebView.registerJavaScriptModule(StudyReportJsModel())
        mWebView.addJavascriptInterface(javaScriptInterface)
        // Routes the page's bridge calls to bindWx and focusOnThePublic on this activity.
        javaScriptInterface?.bindAndFocusOnWxCallBack = this@BindWxActivity

        wxHandleDelegate = WxHandleDelegate(this, this)
        val builder = WxBuilder.Builder()
        builder.setThePublicClipText("学习师微信已复制")
        wxHandleDelegate.configBuilder(builder.builder())

        // Registering the delegate as a lifecycle observer lets it receive this activity's
        // lifecycle events.
        lifecycle.addObserver(wxHandleDelegate)
    }

    override fun bindWx() {
        wxHandleDelegate.bindWx()
    }

    override fun focusOnThePublic() {
        wxHandleDelegate.focusOnThePublic()
    }

    override fun bindWxSuccess() {
        ToastUtil.showToast("绑定成功！")
        // Tells the H5 page that binding succeeded so it can update its own view.
        javaScriptInterface?.onNativeNoticeH5(Constants.JsAndNativeInteractive.didClick_goBoundSuccess)

    }

    override fun bindWxFailed(errorMsg: String?) {
        // A null message shows no toast at all.
        if (errorMsg == null) {
            return
        }
        ToastUtil.showToast(errorMsg)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the bridge after the base class has finished its own teardown.
        javaScriptInterface?.onRelease()
    }

}
