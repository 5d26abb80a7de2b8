/*
 * Lists the bank branches for a province and city and returns the one tapped. onCreate builds the
 * adapter over banks, then asks OpenBankDataUtils for the list. The reply is handed to the UI
 * thread, where showBanks replaces the adapter's contents and updates the empty view. A tap on a
 * row's text sets result 102 and finishes.
 */
package com.soldador.main.studentapp.mine.second.quit

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.main.R
import com.soldador.main.bean.OpenBankEntity
import com.soldador.main.util.OpenBankDataUtils

/**
 * Picks the bank branch of the refund account among the branches of the province and city chosen
 * on the account page ("pro" and "city"). The choice goes back with result code 102 as "name" and
 * "bankCode".
 */
class ReturnPriceOpenBankActivity : BaseActivity() {

    /**
     * Handed to the adapter when it is built. After that it is changed only through the adapter's
     * clear and addAll.
     */
    private val banks = ArrayList<OpenBankEntity>()
    private lateinit var bankAdapter: CommonRecyclerAdapter<OpenBankEntity>

    override fun pageName() = "选择开户行"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_return_price_open_bank)
        initView()
        // Missing extras become empty strings, so the lookup still runs, and an empty answer shows
        // the empty view.
        loadBanks(intent.getStringExtra("pro") ?: "", intent.getStringExtra("city") ?: "")
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title_text).text = "选择开户行"
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        bankAdapter = object : CommonRecyclerAdapter<OpenBankEntity>(this, R.layout.province_item, banks) {
            override fun onUpdate(helper: BaseAdapterHelper, item: OpenBankEntity, position: Int) {
                helper.setText(R.id.province_text, item.name)
                helper.setOnClickListener(R.id.province_text) { choose(item) }
            }
        }
        findViewById<RecyclerView>(R.id.rv_banks).run {
            layoutManager = LinearLayoutManager(this@ReturnPriceOpenBankActivity)
            adapter = bankAdapter
        }
    }

    private fun loadBanks(province: String, city: String) {
        showProgressDialog()
        val utils = OpenBankDataUtils.getInstance(this)
        // The listener is a single slot on the instance from getInstance. Each call to loadBanks
        // replaces the previous listener.
        utils.openBanklistListener = object : OpenBankDataUtils.OpenBankListListener {
            override fun openBankList(datas: MutableList<OpenBankEntity>?) {
                // A null list is shown as an empty one, which also dismisses the progress dialog.
                runOnUiThread { showBanks(datas.orEmpty()) }
            }
        }
        utils.openBankList(province, city, "", this)
    }

    private fun showBanks(list: List<OpenBankEntity>) {
        dismissProgressDialog()
        bankAdapter.clear()
        bankAdapter.addAll(list)
        EmptyViewUtils.dealNoDataNet(this, findViewById<ConstraintLayout>(R.id.con_no_data), list.size, null)
    }

    private fun choose(bank: OpenBankEntity) {
        // The code is 102, not RESULT_OK, so the caller must check for 102 before reading name and
        // bankCode.
        setResult(102, Intent().putExtra("name", bank.name).putExtra("bankCode", bank.bankCode))
        finish()
    }
}
