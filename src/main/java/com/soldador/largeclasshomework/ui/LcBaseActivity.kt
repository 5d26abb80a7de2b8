/*
 * onCreate builds the page in a fixed order: the shared base layout, then the subclass layout
 * placed in its content frame, then the setStatusBar hook, then the presenter, and last initData.
 * initView runs before providePresenter, so only initData can rely on mPresenter.
 */
package com.soldador.largeclasshomework.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.soldador.largeclasshomework.R
import com.soldador.largeclasshomework.mvp.base.IPresenter
import com.soldador.largeclasshomework.mvp.base.IView
import com.solvadex.utils.StatusBarUtil

/**
 * The large-class pages: a status-bar strip above the page's own layout (initView), the
 * page's presenter (providePresenter), then initData. The presenter is destroyed with the page.
 */
abstract class LcBaseActivity<P : IPresenter?> : AppCompatActivity(), IView {

    /**
     * Null when providePresenter is not overridden, and onDestroy then has nothing to destroy.
     */
    protected var mPresenter: P? = null
    protected lateinit var mRootView: View
    protected lateinit var vStatusBar: View

    abstract fun initView(savedInstanceState: Bundle?): Int

    abstract fun initData(savedInstanceState: Bundle?)

    open fun providePresenter(): P? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.largeclasshomework_activity_base)
        vStatusBar = findViewById(R.id.v_lc_status_bar)
        val content = findViewById<FrameLayout>(R.id.fl_lc_content)
        // attachToRoot is false so the frame's LayoutParams are applied, and the next line adds
        // the view.
        mRootView = LayoutInflater.from(this).inflate(initView(savedInstanceState), content, false)
        content.addView(mRootView)
        // Runs after both views exist, so an override can call setStatusBar(color, alpha), which
        // needs vStatusBar.
        setStatusBar()
        mPresenter = providePresenter()
        initData(savedInstanceState)
    }

    open fun setStatusBar() {
    }

    fun setStatusBar(color: Int, statusBarAlpha: Int) {
        vStatusBar.setBackgroundColor(color)
        StatusBarUtil.setColor(this, color, statusBarAlpha)
    }

    override fun onDestroy() {
        mPresenter?.onDestroy()
        super.onDestroy()
    }
}
