/*
 * Base activity that inflates a subclass layout, then runs the status bar hook and initView.
 * Across its lifecycle it reports to the Umeng analytics agent: page start and end under TAG in
 * onStart and onStop, and session calls in onResume and onPause. collectClick forwards click
 * events to the BI manager when one is configured.
 */
package com.soldador.base.mvp

import android.os.Bundle
import com.soldador.base.BaseActivity
import com.soldador.base.BaseSdkConfig
import com.umeng.analytics.MobclickAgent

/**
 * Description: (普通的 Activity 基类)
 */
abstract class GSBaseOrdinaryActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = getLayoutId()
        // A layout id of 0 skips setContentView, setStatusBarColor and initView alike, so a
        // subclass that returns 0 must build its views itself.
        if (id != 0) {
            setContentView(id)
            setStatusBarColor()// 设置状态栏颜色
            initView()// 初始化view
        }
    }

    override fun onStart() {
        super.onStart()
        MobclickAgent.onPageStart(TAG)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        loadData()// 加载数据
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        dismissProgressDialog()// 关闭正在显示的对话框
    }

    override fun onStop() {
        super.onStop()
        MobclickAgent.onPageEnd(TAG)
        dismissProgressDialog()// 关闭正在显示的对话框
    }

    /**
     * view 事件埋点
     */
    fun collectClick(key: String, value: String?) {
        // 埋点
        if (BaseSdkConfig.getBaseManager() != null) {
            // A null value is sent as an empty string, and nothing is recorded when no base
            // manager is configured.
            BaseSdkConfig.getBaseManager()!!.getBIManager().collectClick(TAG, key, value ?: "")
        }
    }

    /**
     * 获取布局文件id
     */
    abstract fun getLayoutId(): Int

    /**
     * 设置状态栏颜色 留给子类处理
     */
    open fun setStatusBarColor() {}

    /**
     * 初始化view
     */
    abstract fun initView()

    /**
     * 加载数据
     */
    private fun loadData() {

    }


}
