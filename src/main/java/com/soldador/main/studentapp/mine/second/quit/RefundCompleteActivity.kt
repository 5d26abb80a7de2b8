/*
 * Shows the confirmation page after the refund account is handed in. Both the back arrow and the
 * complete button simply finish the page.
 */
package com.soldador.main.studentapp.mine.second.quit

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldador.base.mvc.BaseActivity
import com.soldador.main.R

/** The refund account was handed in: the refunds are paid to it. */
@Route(path = "/main/refundComplete")
class RefundCompleteActivity : BaseActivity() {

    override fun pageName() = "退费账户提交成功"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refund_complete)
        findViewById<TextView>(R.id.tv_title_text).text = "退费账户信息"
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        // Neither click sets a result, so a caller that started this page for a result gets
        // RESULT_CANCELED.
        findViewById<Button>(R.id.btn_complete).setOnClickListener { finish() }
    }
}
