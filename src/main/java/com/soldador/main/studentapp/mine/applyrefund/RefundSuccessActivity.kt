/*
 * Confirms a submitted refund request. show() starts this screen with a card code and order id as
 * extras, and initView reads them, records the page, and wires the toolbar and buttons. Every exit
 * path, whether the toolbar icon, system back or either button, goes through
 * jumpRefundDetailsPage. That method opens NewQuitClassDetailActivity with both ids and the
 * GOTO_MAIN flag, then finishes this screen.
 */
package com.soldador.main.studentapp.mine.applyrefund

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.soldador.base.global.Constants
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.mvp.GSBaseOrdinaryActivity
import com.soldador.base.utils.StatusBarUtil
import com.soldador.main.R
import com.soldador.main.studentapp.mine.order.NewQuitClassDetailActivity

class RefundSuccessActivity : GSBaseOrdinaryActivity() {
    companion object {
        /**
         * show() and initView read and write the extras under these same keys, so a renamed key
         * breaks the hand-off.
         */
        private const val PARAM_CARD_CODE = "cardCode"
        private const val PARAM_ORDER_ID = "orderId"
        private const val PAGE_COLLECT = "tjcg_tb"

        fun show(ctx: Context, cardCode: String, orderId: String) {
            val intent = Intent(ctx, RefundSuccessActivity::class.java)
            intent.putExtra(PARAM_CARD_CODE, cardCode)
            intent.putExtra(PARAM_ORDER_ID, orderId)
            ctx.startActivity(intent)
        }

    }

    /**
     * The empty default means missing extras are passed on as empty strings rather than null.
     */
    private var orderId: String = ""
    private var cardCode: String = ""

    override fun setStatusBarColor() {
        StatusBarUtil.setColor(this, getCompatColor(R.color.white), 0)
        StatusBarUtil.setLightMode(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_refund_success
    }

    override fun initView() {
        BIServiceImpl.getInstance().collectPage(PAGE_COLLECT, 123)
        orderId = intent.getStringExtra(PARAM_ORDER_ID) ?: ""
        cardCode = intent.getStringExtra(PARAM_CARD_CODE) ?: ""

        initToolbar()
        bindViewClick()
    }

    private fun initToolbar() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { jumpRefundDetailsPage() }
        findViewById<TextView>(R.id.tv_title_text).text = getString(R.string.submit_success)
    }

    /**
     * super is not called, so back opens the details screen instead of returning to the previous
     * screen.
     */
    override fun onBackPressed() {
        jumpRefundDetailsPage()
    }

    private fun bindViewClick() {
        findViewById<Button>(R.id.btn_complete).setOnClickListener {
            // Both buttons lead to the same screen but report different click codes.
            BIServiceImpl.getInstance().collectClick(PAGE_COLLECT, 124)
            jumpRefundDetailsPage()
        }

        findViewById<Button>(R.id.btn_sawProgress).setOnClickListener {
            BIServiceImpl.getInstance().collectClick(PAGE_COLLECT, 125)
            jumpRefundDetailsPage()
        }
    }

    private fun jumpRefundDetailsPage() {
        val intent = Intent(this, NewQuitClassDetailActivity::class.java)
        intent.putExtra(Constants.EXTR_ORDER_ID, orderId)
        intent.putExtra(Constants.EXTR_CARD_ID, cardCode)
        intent.putExtra(Constants.GOTO_MAIN, true)
        startActivity(intent)
        // Finishing removes this screen, so going back from the details screen does not return
        // here.
        finish()
    }

    override fun pageName(): String = "退费成功"
}
