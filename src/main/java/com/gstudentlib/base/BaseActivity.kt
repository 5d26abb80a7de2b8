package com.gstudentlib.base

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.gstudentlib.util.LoadingDialog
import com.solvadex.utils.StatusBarUtil

/**
 * Base page of the student library. After [setContentView] it sets the status bar
 * ([setStatusBar]) and then lets the page find its views ([initView]).
 */
open class BaseActivity : AppCompatActivity() {

    /** The page's id in click and page logs; the class name unless a page sets its own. */
    open var pageId: String = javaClass.simpleName

    /** The page's tag in logs. */
    protected val TAG: String = javaClass.simpleName

    private var mLoadingDialog: LoadingDialog? = null

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        setStatusBar()
        initView()
    }

    /** Pages override this to colour the status bar; by default the theme's bar stays. */
    open fun setStatusBar() {
    }

    /** Colours the status bar [color], darkened by [alpha] (0 to 255). */
    fun setStatusBar(color: Int, alpha: Int) {
        StatusBarUtil.setColor(this, color, alpha)
    }

    /** Runs once the content view is set. */
    open fun initView() {
    }

    /** Click handler for the page's views; pages that listen override it. */
    open fun onClick(v: View?) {
    }

    fun showLoadingProgressDialog() {
        if (isFinishing || isDestroyed) return
        val dialog = mLoadingDialog ?: LoadingDialog(this).also { mLoadingDialog = it }
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    fun dismissLoadingProgressDialog() {
        mLoadingDialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    override fun onDestroy() {
        dismissLoadingProgressDialog()
        mLoadingDialog = null
        super.onDestroy()
    }
}
