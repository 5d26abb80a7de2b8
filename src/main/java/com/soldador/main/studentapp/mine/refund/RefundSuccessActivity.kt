/*
 * Shows a difference-refund result from the "amount" and "way" intent extras. The amount is parsed
 * as a float and formatted by AmountUtils.convert, and way picks which result row is visible. If
 * either extra is missing or empty, only a message is shown and the views keep their layout
 * defaults.
 */
package com.soldador.main.studentapp.mine.refund

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.soldador.base.mvc.BaseActivity
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.AmountUtils
import com.soldador.base.utils.InMainUtil
import com.soldador.main.R

import kotlinx.android.synthetic.main.activity_old_refund_success.*

class RefundSuccessActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_old_refund_success)
        initView()
    }

    override fun initView() {
        super.initView()
        tv_title_text.text = "差额退款"
        // Back closes through ActivityCollector rather than finish().
        iv_title_left.setOnClickListener {
            ActivityCollector.getAppManager().finishActivity()
        }
        val amount = intent.getStringExtra("amount") ?: ""
        val way = intent.getStringExtra("way") ?: ""

        if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(way)) {
            // The amount must parse as a float, because toFloat throws NumberFormatException
            // otherwise.
            price_tv.text = AmountUtils.convert(amount.toFloat())
            if (way == "1") {
                back_ll.visibility = View.VISIBLE
                // INVISIBLE keeps the hidden row's space in the layout, unlike GONE.
                balance_ll.visibility = View.INVISIBLE
            } else if (way == "2") {
                back_ll.visibility = View.INVISIBLE
                balance_ll.visibility = View.VISIBLE
            } else{
                // Any way other than "1" or "2" hides both rows.
                back_ll.visibility = View.INVISIBLE
                balance_ll.visibility = View.INVISIBLE
            }
        } else {
            InMainUtil.showInMain("申请结果获取异常")
        }
    }

    override fun pageName(): String {
        return "差额退款"
    }
}
