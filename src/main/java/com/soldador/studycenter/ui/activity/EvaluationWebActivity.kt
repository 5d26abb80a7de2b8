/*
 * Hosts a locally stored evaluation page in a preloaded web view. initView takes the cached web
 * view, attaches it to the layout, registers the bridge through setWebListener, and then loads the
 * local HTML. Through the bridge, the page can read the caller's "params" extra, with the student
 * id added, and can close the screen with the "gsPop" action. The back key is forwarded to the
 * page rather than closing the activity directly.
 */
package com.soldador.studycenter.ui.activity

import android.os.Bundle
import android.widget.FrameLayout

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.soldador.studycenter.R
import com.soldador.axxolcomm.web.bridge.BaseJavascriptInterface
import com.soldador.axxolcomm.web.bridge.SimpleJavascriptInterface
import com.soldador.axxolcomm.web.cache.PreloadWebView
import com.soldador.axxolcomm.web.view.OLWebView
import com.solvadex.utils.FileUtil
import com.gstudentlib.base.BaseActivity
import com.gstudentlib.base.STBaseConstants

class EvaluationWebActivity : BaseActivity() {

    private var mInterface: BaseJavascriptInterface ?= null

    private var mWebView: OLWebView?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.studycenter_activity_evaluation_web)
    }

    override fun initView() {
        mWebView = PreloadWebView.getInstance().getWebView(this)
        mWebView?.attach2ViewGroup(findViewById<FrameLayout>(R.id.fl_web_root))
        // The bridge is registered before loadUrl, so its data and actions are ready when the page
        // starts.
        setWebListener()
        mWebView?.loadUrl("file:///" + FileUtil.getHtmlPath("tol", "zxStatic.html?page=comEvaluation"), true)
    }

    private fun setWebListener() {
        mInterface = SimpleJavascriptInterface(mWebView)
        mWebView?.addJavaScriptInterface(mInterface!!)
        // getData supplies the page's input object; dispatch handles the actions the page sends
        // back.
        mInterface?.addDispatcher {
            it.getData {
                val param = JSONObject()
                try {
                    // an unparsable or missing "params" extra falls back to an empty object
                    val objectParam: JSONObject = JSON.parseObject(intent.getStringExtra("params"))
                    try {
                        // A null userId is stored as "". If this assignment fails, the parsed
                        // object is still returned without the id.
                        objectParam[ "axgStudentId" ] = STBaseConstants.userId?: ""
                    } catch (e : Exception) {
                        e.printStackTrace()
                    }
                    return@getData objectParam
                } catch (e : Exception) {
                    e.printStackTrace()
                    return@getData param
                }
            }
            it.dispatch { webView, action, params, uuid ->
                if (action == "gsPop") {
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        // super is not called, so the back key alone never finishes the activity; the page must
        // answer with "gsPop" to close it.
        mWebView?.send2Web("keyBackPressed")
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
