/*
 * Shows a student's balance and a paged list of balance entries in a list that can be pulled in
 * both directions. Each request reads the balance from the "data" extra, then fetches one page of
 * entries for page_num. Pull-down resets to page 1 and replaces the rows, while pull-up moves to
 * the next page and appends. dealData merges each page into mData and hands it to the adapter
 * through updateData. page_num steps back when a later page fails, is empty or lies past the
 * total.
 */
package com.soldador.user.ui.account

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.axx.axxkibana.init.ReportLog
import com.blankj.utilcode.util.GsonUtils
import com.soldador.base.entity.WalletInfo
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseListEntity
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.ui.refresh.PullToRefreshBase
import com.soldador.base.ui.refresh.PullToRefreshListView
import com.soldador.base.ui.widget.StrokeTextView
import com.soldador.base.utils.ActivityCollector
import com.soldador.user.R
import com.soldador.user.ui.adapter.WalletAdapter
import com.google.gson.reflect.TypeToken
import java.text.DecimalFormat
import kotlinx.coroutines.launch

/**
 * Opened through the ARouter path "/user/balance" and receives the list's own pull callbacks.
 */
@Route(path = "/user/balance")
class BalanceDetailActivity : BaseActivity(), PullToRefreshBase.OnRefreshListener2<ListView> {

    private var mAdapter: WalletAdapter? = null
    /**
     * Rows gathered across pages; null until the first non-empty page arrives.
     */
    private var mData: ArrayList<WalletInfo>? = null
    /**
     * One-based page sent as pageIndex; it changes before each request and is rolled back when
     * nothing new comes in.
     */
    private var page_num: Int = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_balance_detail)
        initView()
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { ActivityCollector.getAppManager().finishActivity() }
        // BOTH enables both pull callbacks below.
        findViewById<PullToRefreshListView>(R.id.pull_refresh_listview).mode = PullToRefreshBase.Mode.BOTH
        findViewById<PullToRefreshListView>(R.id.pull_refresh_listview).setOnRefreshListener(this)
        mAdapter = WalletAdapter(this)

        findViewById<PullToRefreshListView>(R.id.pull_refresh_listview).refreshableView.adapter = mAdapter

        initDatas()
    }

    /**
     * Runs on every pull as well as at start, so the balance text is set again each time.
     */
    private fun initDatas() {
        val data = intent.getStringExtra("data")
        if (!TextUtils.isEmpty(data)) {
            // For example "12.50" shows as 12.5 and "3.456" as 3.46; a non-numeric extra makes
            // toFloat throw.
            val df = DecimalFormat("##########.##")
            findViewById<StrokeTextView>(R.id.balance_tv).text = data?.let { df.format(it.toFloat()) }
        }

        val params = HashMap<String, String>()
        // Throws if no student info is stored.
        val gsStudentInfo = Variables.getGsStudentInfo()!!
        params["studentCode"] = gsStudentInfo.code
        params["pageIndex"] = "" + page_num
        params["pageSize"] = "" + Constants.PAGE_MAX_COUNT

        lifecycleScope.launch {
            val type = object : TypeToken<BaseResponse<BaseListEntity<WalletInfo>>>() {}.type
            val result = GSOkHttpUtil.get<BaseListEntity<WalletInfo>>("api/V3/Student/GetAccountBalanceItems", params, type)
            // When this lambda runs on a later page, it undoes the increment so the next pull-up
            // asks for the same page again.
            execute(result, ::dealData, {
                if (page_num > 1) {
                    page_num--
                    findViewById<PullToRefreshListView>(R.id.pull_refresh_listview).onRefreshComplete()
                } else showEmptyView()
            })
        }
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
        page_num = 1
        initDatas()
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
        page_num++
        initDatas()
    }

    fun dealData(httpData: BaseListEntity<WalletInfo>?) {
        // Logging runs inside try so that a failure there cannot stop the list update.
        try {
            ReportLog.method(TAG, "GetAccountBalanceItems", GsonUtils.toJson(httpData))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val items = httpData?.items
        when {
            page_num == 1 -> {
                // Returns before updateData, so the adapter keeps any earlier rows while the list
                // is hidden.
                if (items == null || items.isEmpty()) {
                    showEmptyView()
                    return
                }
                if (mData == null) {
                    // The cast keeps the response's own list, and later pages are added to that
                    // same object.
                    mData = items as ArrayList<WalletInfo>
                } else {
                    mData!!.clear()
                    mData!!.addAll(items)
                }
                showListView()
            }
            page_num > 1 -> {
                // For example, with totalPageCount 3 and page_num 4, page_num goes back to 3 and
                // the rows stay as they were.
                if (items == null || httpData.totalPageCount < page_num || items.isEmpty()) {
                    page_num--
                    findViewById<PullToRefreshListView>(R.id.pull_refresh_listview).onRefreshComplete()
                    return
                }
                if (mData == null)
                    mData = ArrayList()
                mData!!.addAll(items)
                showListView()
            }
        }
        updateData(mData)

    }

    /**
     * Every path that reaches here ends the refresh indicator, even when the adapter is null.
     */
    fun updateData(beans: ArrayList<WalletInfo>?) {
        if (mAdapter != null) {
            mAdapter!!.updateData(beans)
        }
        findViewById<PullToRefreshListView>(R.id.pull_refresh_listview).onRefreshComplete()
    }

    fun showListView() {
        findViewById<PullToRefreshListView>(R.id.pull_refresh_listview).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
    }

    /**
     * Ends the refresh indicator and switches views only when they are not already in the empty
     * state.
     */
    fun showEmptyView() {
        findViewById<PullToRefreshListView>(R.id.pull_refresh_listview).onRefreshComplete()
        if (findViewById<PullToRefreshListView>(R.id.pull_refresh_listview).visibility == View.VISIBLE)
            findViewById<PullToRefreshListView>(R.id.pull_refresh_listview).visibility = View.GONE
        if (findViewById<TextView>(R.id.tv_empty) != null && findViewById<TextView>(R.id.tv_empty).visibility == View.GONE)
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
    }

    override fun pageName(): String {
        return "余额明细"
    }

}
