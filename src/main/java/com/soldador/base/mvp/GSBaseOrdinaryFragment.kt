/*
 * Base fragment that runs initView once its host activity is created and reports session timing to
 * the Umeng agent against the host activity. It closes any progress dialog on both pause and stop,
 * and forwards click events to the BI manager.
 */
package com.soldador.base.mvp

import android.os.Bundle
import com.soldador.base.BaseFragment
import com.soldador.base.BaseSdkConfig
import com.umeng.analytics.MobclickAgent

/**
 * Description: (普通的 Fragment 基类)
 */
abstract class GSBaseOrdinaryFragment : BaseFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }



    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(activity)
        loadData()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(activity)
        dismissProgressDialog()
    }

    override fun onStop() {
        super.onStop()
        dismissProgressDialog()
    }

    /**
     * 初始化view
     */
    abstract fun initView()

    /**
     * view 事件埋点
     */
    fun collectClick(key: String?, value: String?) {
        // 埋点
        if (BaseSdkConfig.getBaseManager() != null) {
            // The fragment tag identifies the page, and a null tag, key or value is sent as an
            // empty string.
            BaseSdkConfig.getBaseManager()!!.getBIManager().collectClick(tag ?: "", key ?: "", value ?: "")
        }
    }

    /**
     * 加载数据
     */
    private fun loadData() {

    }
}
