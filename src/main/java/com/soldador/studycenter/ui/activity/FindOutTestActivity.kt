/*
 * Shows an evaluation page from local storage for the evaluationId passed to start. onCreate reads
 * that id, takes a web view from the preload cache, attaches it to the layout and adds a bridge.
 * It then loads the local HTML and registers a dispatcher. The dispatcher gives the page the
 * student id and the evaluation id, and closes the screen on "gsPop".
 */
package com.soldador.studycenter.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import com.alibaba.fastjson.JSONObject
import com.soldador.studycenter.R
import com.soldador.axxolcomm.web.bridge.SimpleJavascriptInterface
import com.soldador.axxolcomm.web.cache.PreloadWebView
import com.soldador.axxolcomm.web.view.OLWebView
import com.soldador.studycenter.utils.StudyCenterUtils
import com.gstudentlib.base.BaseActivity
import com.gstudentlib.base.STBaseConstants

class FindOutTestActivity : BaseActivity() {

    companion object {
        fun start(context: Context, evaluationId: String) {
            val intent = Intent(context, FindOutTestActivity::class.java)
            intent.putExtra("evaluationId", evaluationId)
            context.startActivity(intent)
        }
    }

    private var mWebView: OLWebView?= null

    /**
     * Empty when the intent carries no "evaluationId" extra.
     */
    var evaluationId : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.studycenter_activity_find_out)
        evaluationId = intent.getStringExtra("evaluationId")?: ""
        mWebView = PreloadWebView.getInstance().getWebView(this)
        mWebView?.attach2ViewGroup(findViewById<FrameLayout>(R.id.flParent))
        val jsInterface = SimpleJavascriptInterface(mWebView)
        mWebView?.addJavaScriptInterface(jsInterface)

        // The local file name is resolved to a path first, then passed through
        // StudyCenterUtils.loadUrl before loading.
        val localNativeH5Url = StudyCenterUtils.getLocalNativeH5Url("zxDeepEvaluation.html")
        mWebView?.loadUrl(StudyCenterUtils.loadUrl(localNativeH5Url), true)
        jsInterface.addDispatcher { dispatcher ->
            dispatcher.getData {
                // A new object is built on each call, so it always carries the current userId and
                // evaluationId; a null userId is put as is.
                val param = JSONObject().apply {
                    put("axgStudentId", STBaseConstants.userId)
                    put("evaluationId", evaluationId)
                }
                param
            }
            dispatcher.dispatch { webView, action, params, uuid ->
                if (action == "gsPop") {
                    finish()
                }
            }
        }
    }


    private fun onWebViewPageFinish() {
        // Sends "keyBackPressed()" to the page with a null second argument.
        mWebView?.send2Web("keyBackPressed()", null)
    }

    override fun onBackPressed() {
        // super.onBackPressed runs first, and the page is notified afterwards.
        super.onBackPressed()
        onWebViewPageFinish()
    }


}
