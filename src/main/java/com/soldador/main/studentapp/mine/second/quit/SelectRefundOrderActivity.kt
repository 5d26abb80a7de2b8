/*
 * Loads the student's refund orders and lets the student tick some of them. loadOrders shows a
 * progress dialog and parses the reply in the success callback. Then, on the UI thread, it hides
 * the dialog, gives the orders to the adapter and updates the empty view. Confirm reads isSelect
 * straight from the adapter's data, so the ticks are stored on the orders themselves.
 */
package com.soldador.main.studentapp.mine.second.quit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldador.base.entity.RefundOrder
import com.soldador.base.global.Variables
import com.soldador.base.global.appendServerUrl
import com.soldador.base.global.requestSuccess
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.InMainUtil
import com.soldador.main.R
import com.soldador.main.studentapp.adapter.SelectRefundOrderAdapter

/**
 * The student's refunds that the finance department pays and that still need the account they go
 * to; the ones ticked go back to the account page as "orders" (RESULT_OK).
 */
@Route(path = "/main/selectRefundOrder")
class SelectRefundOrderActivity : BaseActivity() {

    private val adapter = SelectRefundOrderAdapter()

    override fun pageName() = "选择退费订单"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_refund_order)
        initView()
        loadOrders()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title_text).text = "选择退费订单"
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_orders).adapter = adapter
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // Copied into an ArrayList because putParcelableArrayListExtra takes that type, and
            // RefundOrder has to be Parcelable for it.
            val chosen = ArrayList(adapter.data.filter { it.isSelect })
            // With nothing ticked, the page stays open and only shows a message.
            if (chosen.isEmpty()) {
                InMainUtil.showInMain("请选择退费订单")
            } else {
                setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("orders", chosen))
                finish()
            }
        }
    }

    private fun loadOrders() {
        showProgressDialog()
        // With no student loaded, the request still goes out with an empty code.
        val params = mapOf("studentCode" to (Variables.gsStudentInfo?.code ?: ""))
        GSOkHttpUtil.requestGET(appendServerUrl("api/refundbyfinancedept/refundorders"), params, requestSuccess { body ->
            val orders = GSRemoteDataUtil.parseList(body, RefundOrder::class.java)?.listData ?: emptyList()
            runOnUiThread {
                dismissProgressDialog()
                adapter.setNewData(orders)
                EmptyViewUtils.dealNoDataNet(this, findViewById<ConstraintLayout>(R.id.con_no_data), orders.size, null, "暂无需要填写退费账户的订单", null)
            }
        })
    }
}
