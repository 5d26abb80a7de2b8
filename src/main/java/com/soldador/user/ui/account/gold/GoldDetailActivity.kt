/*
 * Shows a static gold rules page. The layout comes from getLayoutId, the status bar is white with
 * dark icons, and the back icon finishes the activity.
 */
package com.soldador.user.ui.account.gold

import android.widget.ImageView
import android.widget.TextView
import com.soldador.base.mvp.GSBaseOrdinaryActivity
import com.soldador.base.utils.StatusBarUtil
import com.soldador.user.R

class GoldDetailActivity : GSBaseOrdinaryActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_gold_detail
    }

    override fun setStatusBarColor() {
        StatusBarUtil.setColor(this, getCompatColor(R.color.white), 0)
        StatusBarUtil.setLightMode(this)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title_text).text="金币规则"
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener{
            finish()
        }
    }

    override fun pageName(): String {
        return "金币规则"
    }


}
