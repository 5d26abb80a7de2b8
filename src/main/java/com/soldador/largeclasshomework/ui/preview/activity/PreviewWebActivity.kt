/*
 * Shows a web preview page in an X5 web view whose URL comes from the presenter. Intent extras are
 * handed to the presenter, which reports back through startReq, reqFailed and reqSuccess. An
 * exception view shares the web view's container and shows loading, error or normal state.
 * Page-state callbacks from the web view switch that state, and tapping the error state retries.
 */
package com.soldador.largeclasshomework.ui.preview.activity

import android.graphics.Color
import android.os.Bundle
import com.soldador.largeclasshomework.LCSpConfig
import com.soldador.largeclasshomework.R
import com.soldador.largeclasshomework.mvp.contract.PreviewWebContract
import com.soldador.largeclasshomework.mvp.presenter.PreviewWebPresenter
import com.soldador.largeclasshomework.ui.LcBaseActivity
import com.soldador.largeclasshomework.view.OnlineLcExceptionView
import com.soldador.largeclasshomework.view.webkit.X5WebViewProvider
import com.solvadex.utils.StatusBarUtil
import com.tencent.smtt.sdk.WebSettings
import kotlinx.android.synthetic.main.largeclasshomework_activity_preview_web.*

class PreviewWebActivity :LcBaseActivity<PreviewWebPresenter>(),PreviewWebContract.View{
    /**
    "浏览器"
     */
    private var mWebViewProvider: X5WebViewProvider? = null
    /**
    "状态监听"
     */
    private val mWebStateCallback = object : X5WebViewProvider.WebStateCallback {

        // ERROR shows the error state. COMPLETE tells the presenter the page finished and clears
        // the overlay. Any other state, including null, changes nothing.
        override fun changeState(state: X5WebViewProvider.PageState?) {
            //当前页状态发生改变
            when (state) {
            // 页面出现错误
                X5WebViewProvider.PageState.ERROR -> exceptionView?.setError()
            // 页面加载完成
                X5WebViewProvider.PageState.COMPLETE -> {
                    mPresenter?.loadWebFinished()
                    exceptionView?.setCorrect()
                }
                else -> {}
            }
        }

    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.largeclasshomework_activity_preview_web
    }

    // Order matters: the ids must reach the presenter before prepareData, and initListener needs
    // the provider and exception view that initWeb creates.
    override fun initData(savedInstanceState: Bundle?) {
        handleIntentData()
        initWeb()
        initListener()
        prepareData()
    }

    override fun providePresenter(): PreviewWebPresenter {
        return PreviewWebPresenter(this)
    }

    override fun setStatusBar() {
        setStatusBar(Color.WHITE,0)
        StatusBarUtil.setLightMode(this)
    }

    /**
    "加载异常状态"
     */
    private var exceptionView: OnlineLcExceptionView? = null
    /**
     * 初始化Web
     */
    private fun initWeb() {
        mWebViewProvider = X5WebViewProvider(this)
        mWebViewProvider?.webView?.settings?.blockNetworkImage = false
        mWebViewProvider?.webView?.settings?.pluginState = WebSettings.PluginState.ON
        mWebViewProvider?.switchWebHardware(true)
        // The web view is attached before the exception view, so the exception view is added to
        // the container last.
        mWebViewProvider?.attachTo(fl_preview_web_container)
        exceptionView = OnlineLcExceptionView(this)
        exceptionView?.setLoading()
        exceptionView?.attachTo(fl_preview_web_container)
    }
    /**
    "初始化监听"
     */
    private fun initListener() {
        mWebViewProvider?.setWebStateCallback(mWebStateCallback)
        exceptionView?.setOnErrorClickListener(object : OnlineLcExceptionView.OnErrorClickListener {
            override fun onErrorClick() {
                // After the reload call, the presenter only fetches again when the provider
                // reports that the server page has not loaded.
                mWebViewProvider?.reloadOrNot()
                if (mWebViewProvider?.isServerLoaded() == false) {
                    mPresenter?.prepareData()
                }
            }
        })

    }

    /**
    "处理收到的Intent"
     */
    private fun handleIntentData() {
        // Each extra is forwarded only when present, and a present but null value becomes an empty
        // string. courseId and diyLessonId are also stored through LCSpConfig, while key and
        // classId go only to the presenter.
        if (intent?.hasExtra("courseId") == true) {
            val courseId = intent?.getStringExtra("courseId") ?: ""
            mPresenter?.setCourseId(courseId)
            LCSpConfig.setCourseId(courseId)
        }
        if (intent?.hasExtra("diyLessonId") == true) {
            val diyLessionId = intent?.getStringExtra("diyLessonId") ?: ""
            mPresenter?.setDiyLessonId(diyLessionId)
            LCSpConfig.setDIYLessonId(diyLessionId)
        }
        if (intent?.hasExtra("key") == true) {
            val key = intent?.getStringExtra("key") ?: ""
            mPresenter?.setMKey(key)
        }
        if (intent?.hasExtra("classId") == true) {
            val classId = intent?.getStringExtra("classId") ?: ""
            mPresenter?.setMClassId(classId)
        }
    }

    /**
    "准备数据"
     */
    private fun prepareData() {
        mPresenter?.prepareData()
    }

    // Resetting the server-load state here means a later error tap's isServerLoaded check refers
    // to this request, and the overlay returns to loading.
    override fun startReq() {
        mWebViewProvider?.resetServerLoadState()
        exceptionView?.setLoading()
    }

    override fun reqFailed() {
        exceptionView?.setError()
    }

    override fun reqSuccess(url:String) {
        // Only the URL is loaded here; the overlay stays in loading until the page-state callback
        // reports COMPLETE or ERROR.
        mWebViewProvider?.webView?.loadUrl(url)
    }


}
