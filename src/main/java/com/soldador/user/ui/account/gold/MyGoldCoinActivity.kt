/*
 * Lists gold coin records page by page and shows the user's gold total. initView sets up the list
 * and the load-more hook, then initData asks the presenter for page pageIndex + 1. The presenter
 * answers through showGoldListSuccess, showNoData or showNoNet. Each success appends its page to
 * the adapter and stores the server's current page and page count, which the load-more listener
 * compares before asking for more. Every callback hides the progress dialog and updates the empty
 * view from the list size.
 */
package com.soldador.user.ui.account.gold

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.entity.GoldCoinItem
import com.soldador.base.entity.GoldCoinPar
import com.soldador.base.global.Variables
import com.soldador.base.mvp.GSBaseActivity
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.StatusBarUtil
import com.soldador.user.R
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = "/user/goldList")
class MyGoldCoinActivity : GSBaseActivity<MyGoldCoinPresenter>(),MyGoldCoinContract.View {


    // 当前条目，默认为第一条
    private var pageIndex = 0
    /**
     * The adapter is built on this list, and its size decides whether the empty view shows.
     */
    private var infoList: List<GoldCoinItem>? = null
    var adapter: GoldCoinInfoAdapter? = null
    // 总页数
    // 若后台返回的数据超过一页，则totalPage的初始值必须为1，否则不走加载更多的接口
    private var totalPage = 1
    private val noDataStr = "还没有获得金币"



    override fun getLayoutId(): Int {
        return R.layout.activity_my_gold_coin
    }

    override fun setPresenter(): MyGoldCoinPresenter {
        return MyGoldCoinPresenter()
    }

    override fun setStatusBarColor() {
        super.setStatusBarColor()
        StatusBarUtil.setColor(this, getCompatColor(R.color.coins_bg), 0)
        StatusBarUtil.setLightMode(this)
    }

    override fun initView() {
        findViewById<SmartRefreshLayout>(R.id.srl_gold_detail).setOnLoadMoreListener {
            // Example: after page 1 of 3, pageIndex is 1 < 3, so page 2 is requested. Once
            // pageIndex reaches totalPage, no request is made.
            if (pageIndex < totalPage) {
                showProgressDialog()
                presenter.preRequestGoldList(
                    studentCode = Variables.getGsStudentInfo()?.code,
                    pageIndex = pageIndex + 1
                )
            }
        }
        findViewById<SmartRefreshLayout>(R.id.srl_gold_detail).setEnableRefresh(false)
        // This is a static field, so it changes the no-more-data text for every ClassicsFooter,
        // not only this screen.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多记录了~"
        findViewById<RecyclerView>(R.id.rv_gold_detail).layoutManager = LinearLayoutManager(activity)
        // Must be set before any callback arrives, because the callbacks read it with !!.
        infoList = arrayListOf()
        adapter = GoldCoinInfoAdapter(
            R.layout.item_wallet_detail,
            infoList, activity
        )
        findViewById<RecyclerView>(R.id.rv_gold_detail).adapter = adapter
        initData()
    }
    // 初始化数据 加载第一页的数据
    private fun initData() {
        showProgressDialog()
        // pageIndex starts at 0, so the first call asks for page 1. A retry from the empty view
        // also comes here and asks for pageIndex + 1 again.
        presenter.preRequestGoldList(
            studentCode = Variables.getGsStudentInfo()?.code,
            pageIndex = pageIndex + 1
        )
        // These listeners are set inside initData, so each retry sets them again and replaces the
        // earlier ones.
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_how_get).setOnClickListener {
            jumpToGoldDetailPage()
        }


    }

    private  fun jumpToGoldDetailPage(){
         startActivity(Intent(this,GoldDetailActivity::class.java))
    }


    // 公共的处理方法
    private fun commonDeal() {
        // 处理加载完成效果
        findViewById<SmartRefreshLayout>(R.id.srl_gold_detail).finishLoadMore()
        // Used by both failure callbacks. It ends the load-more state without the no-more-data
        // flag, so loading can be tried again.
        dismissProgressDialog()
        // 空页面状态变化
        EmptyViewUtils.dealNoDataNet(activity,
            findViewById<ConstraintLayout>(R.id.con_no_data),
            infoList!!.size,
            "",
            noDataStr,
            { initData() })
    }

    /**
     * Only the shared cleanup runs, and the message is not shown.
     */
    override fun showNoData(msg: String) {
        commonDeal()
    }

    /**
     * Also shows the presenter's message as a toast, after the cleanup.
     */
    override fun showNoNet(msg: String) {
        commonDeal()
        showToast(msg)
    }

    override fun showGoldListSuccess(result: GoldCoinPar) {
        // The page number is taken from the server rather than incremented locally, so the next
        // load asks for currentPageIndex + 1.
        pageIndex = result.goldInfos.currentPageIndex   //当前数据的页数
        totalPage = result.goldInfos.totalPageCount     // 共有多少页
        adapter?.addData(result.goldInfos.items)     // 添加当前页数据

        findViewById<TextView>(R.id.tv_gold_num).text = result.totalGold.toString()


        // Example: with currentPageIndex 3 and totalPageCount 3, the footer switches to no more
        // data and shows the text set in initView.
        if (pageIndex >= totalPage) {
            findViewById<SmartRefreshLayout>(R.id.srl_gold_detail).finishLoadMoreWithNoMoreData() // 最后一页刷新状态
        } else {
            findViewById<SmartRefreshLayout>(R.id.srl_gold_detail).finishLoadMore()
        }
        dismissProgressDialog()
        // Same empty-view update as commonDeal. The load-more state has already been finished
        // above.
        EmptyViewUtils.dealNoDataNet(activity,
            findViewById<ConstraintLayout>(R.id.con_no_data),
            infoList!!.size,
            "",
            noDataStr,
            { initData() })
    }

    override fun pageName(): String {
        return "我的金币"
    }
}
