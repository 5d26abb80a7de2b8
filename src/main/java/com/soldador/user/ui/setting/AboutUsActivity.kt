/*
 * Shows an "About us" screen with a back button and nine rows. Each row opens a document in the
 * in-app web page at route /base/GSWeb. The link is built from one shared base address plus a path
 * taken from BXConfig or Constants.
 */
package com.soldador.user.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.BXConfig
import com.soldador.base.global.Constants
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.utils.ActivityCollector
import com.soldador.user.R

class AboutUsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        // Both steps find views by id, so they must run after setContentView; initView also makes
        // the back icon visible before its listener is bound.
        initView()
        bindViewClick()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_title_text).text = "关于我们"
        findViewById<ImageView>(R.id.iv_title_left).visibility = View.VISIBLE
    }

    fun bindViewClick() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            // Closes the screen through ActivityCollector's app manager, not by calling finish()
            // directly.
            ActivityCollector.getAppManager().finishActivity()
        }
        findViewById<RelativeLayout>(R.id.user_ruler_rl).setOnClickListener {
            jumpWeb(BXConfig.USER_AGREEMENT)
        }
        findViewById<RelativeLayout>(R.id.rl_teacherlist).setOnClickListener {
            jumpWeb(Constants.onlineTeacher)
        }
        findViewById<RelativeLayout>(R.id.prv_ruler_rl).setOnClickListener {
            jumpWeb(BXConfig.PRIVACY_POLICY)
        }
        findViewById<RelativeLayout>(R.id.child_ruler_rl).setOnClickListener {
            jumpWeb(BXConfig.CHILDREN_POLICY)
        }
        findViewById<RelativeLayout>(R.id.articles_association_rl).setOnClickListener {
            jumpWeb(Constants.pdfRules_zc)
        }
        findViewById<RelativeLayout>(R.id.refund_system_rl).setOnClickListener {
            jumpWeb(Constants.pdfRules_tfzd)
        }
        findViewById<RelativeLayout>(R.id.account_refund_rl).setOnClickListener {
            jumpWeb(Constants.pdfRules_stfzh)
        }
        findViewById<RelativeLayout>(R.id.collect_refund_standard_rl).setOnClickListener {
            jumpWeb(Constants.pdfRules_stfbz)
        }
        findViewById<RelativeLayout>(R.id.training_fee_items_rl).setOnClickListener {
            jumpWeb(Constants.pdfRules_pxsfxm)
        }
    }

    /**
     * The path is appended to Constants.H5FileHttpStringNew with no separator added, so the path
     * must supply any slash it needs. For example, the path "x.pdf" yields the base address
     * immediately followed by x.pdf.
     */
    private fun jumpWeb(path: String) {
        ARouter.getInstance().build("/base/GSWeb").withString("url", Constants.H5FileHttpStringNew + path).navigation()
    }

    override fun pageName(): String {
        return "关于我们"
    }
}
