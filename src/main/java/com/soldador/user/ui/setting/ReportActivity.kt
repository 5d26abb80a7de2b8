/*
 * Shows a report screen with a white title bar and two phone numbers; tapping either number opens
 * the dialer with that text.
 */
package com.soldador.user.ui.setting

import android.graphics.Color
import android.os.Bundle

import com.blankj.utilcode.util.PhoneUtils
import com.solvadex.utils.StatusBarUtil
import com.solvadex.utils.upload.click
import com.gstudentlib.base.BaseActivity

import com.soldador.user.R
import kotlinx.android.synthetic.main.activity_report.*

class ReportActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
    }

    override fun setStatusBar() {
        // Fully white status bar with the alpha argument 0; light mode is then applied so the bar
        // suits the white background.
        setStatusBar(Color.parseColor("#FFFFFF"), 0)
        StatusBarUtil.setLightMode(this)
    }
    override fun initView() {
        super.initView()
        title_bar.setBackgroundColor(resources.getColor(R.color.white))
        // The number is read from the TextView at tap time, so the dialer gets exactly the text
        // the layout displays.
        tvPhone1.click {
            PhoneUtils.dial(tvPhone1.text.toString())
        }

        tvPhone2.click {
            PhoneUtils.dial(tvPhone2.text.toString())
        }

        title_bar.setLeftListener {
            finish()
        }
    }
}
