/*
 * Shows a paged, pull-to-refresh list of the current student's type "4" orders and opens an
 * order's detail screen when a row is tapped. initData requests the page held in page_num, and
 * execute sends a successful result to dealData or a failure to serverError. dealData merges the
 * page into mData and hands it to updateData, which refreshes the adapter, the empty view and the
 * refresh spinner. When built through createInstance, pull-down and onResume hand the reload to
 * the parent activity.
 */
package com.soldador.main.studentapp.service.transclass

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.soldador.base.entity.GSOrderList
import com.soldador.base.entity.GSOrderListPar
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseFragment
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.ui.refresh.PullToRefreshBase
import com.soldador.base.ui.refresh.PullToRefreshListView
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.main.R
import com.soldador.main.studentapp.mine.order.NewNormalOrderDetailActivity
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch

class TransClassRecordFragment : BaseFragment(), PullToRefreshBase.OnRefreshListener2<ListView> {

    private var noUsedAdapter: TransClassRecordListAdapter? = null
    /**
     * One-based page index sent as pageIndex; pull-up raises it, refreshUI resets it to 1 and
     * serverError lowers it again after a failed later page.
     */
    private var page_num = 1
    /**
     * Rows loaded so far; the item click indexes into this list, so it must match what the adapter
     * shows.
     */
    private val mData = ArrayList<GSOrderList>()

    /**
     * Set only by createInstance; a fragment built any other way keeps null and reloads itself on
     * pull-down.
     */
    private var parent: TransClassListActivity? = null

    companion object {
        fun createInstance(activity: TransClassListActivity): TransClassRecordFragment {
            val trf = TransClassRecordFragment()
            trf.parent = activity
            return trf
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_move_class_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        // BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh).
        view!!.findViewById<PullToRefreshListView>(R.id.fit_lv).mode = PullToRefreshBase.Mode.BOTH
        view!!.findViewById<PullToRefreshListView>(R.id.fit_lv).setOnRefreshListener(this)

        noUsedAdapter = TransClassRecordListAdapter(context)
        view!!.findViewById<PullToRefreshListView>(R.id.fit_lv).refreshableView.adapter = noUsedAdapter

        // Position here runs one ahead of mData, so the first order arrives as position 1 and maps
        // to mData[0].
        view!!.findViewById<PullToRefreshListView>(R.id.fit_lv).setOnItemClickListener { _, _, position, _ ->
            val orderId = mData[position - 1].orderId
            jumpOrderPage(orderId)
        }
        initData()
    }

    private fun jumpOrderPage(orderId: String) {
        val intent = Intent(activity, NewNormalOrderDetailActivity::class.java)
        intent.putExtra(Constants.EXTR_ORDER_ID, orderId)
        intent.putExtra("orderT", "1")
        startActivity(intent)
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
        // Pull-down leaves the reload to the parent activity, or to refreshUI when there is none.
        if (parent != null) {
            parent!!.refreshUI()
        } else {
            refreshUI()
        }
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
        // The page number advances before the request, so a failed load must undo this in
        // serverError.
        page_num++
        initData()
    }

    /**
     * 加载数据
     */
    private fun initData() {
        val map = HashMap<String, String?>()
        val gsStudentInfo = Variables.getGsStudentInfo()
        map["studentCode"] = gsStudentInfo?.code
        map["pageIndex"] = "" + page_num
        map["pageSize"] = Constants.PAGE_MAX_COUNT.toString() + ""
        map["type"] = "4"
        // Runs in the fragment's lifecycleScope, so the request is cancelled with that lifecycle.
        lifecycleScope.launch {
            val result = GSOkHttpUtil.get<GSOrderListPar>(
                "api/V5/WebOrder/Orders", map,
                 object : TypeToken<BaseResponse<GSOrderListPar>>() {}.type
            )
            execute(result, ::dealData) {
                showToast(it)
                serverError()
            }
        }
    }


    /**
     * 处理服务器返回的数据
     *
     * @param httpData
     */
    fun dealData(httpData: GSOrderListPar?) {
        if (null != httpData) {
            val items = httpData.items
            // Page 1 replaces the list. A later page is appended only while page_num is at most
            // totalPageCount, so with 3 pages a fourth pull adds nothing.
            if (page_num == 1) {
                mData.clear()
                mData.addAll(items)
            } else if (page_num > 1 && page_num <= httpData.totalPageCount) {
                mData.addAll(items)
            }
        }
        // Runs even for a null response, so the spinner still stops and the empty view reflects
        // the current rows.
        updateData(mData)
    }

    /**
     * 更新列表数据
     *
     * @param beans
     */
    fun updateData(beans: ArrayList<GSOrderList>) {
        noUsedAdapter?.updateData(beans)
        // The empty-view helper is only called when the layout holds con_no_data.
        if (null != view!!.findViewById<ConstraintLayout>(R.id.con_no_data)) {
            EmptyViewUtils.dealNoDataNet(activity, view!!.findViewById<ConstraintLayout>(R.id.con_no_data), beans.size, null)
        }
        val refreshableView = view!!.findViewById<View>(R.id.fit_lv) as PullToRefreshListView?
        refreshableView?.onRefreshComplete()
    }

    /**
     * 无网络时处理UI
     */
    private fun serverError() {
        // Passes the adapter's current count, so rows already loaded are counted by the empty-view
        // helper.
        EmptyViewUtils.dealNoDataNet(activity, view!!.findViewById<ConstraintLayout>(R.id.con_no_data), noUsedAdapter!!.count, null)
        // Page 1 is never lowered, so a failed first load retries page 1.
        if (page_num > 1) {
            page_num--
        }
        view?.findViewById<PullToRefreshListView>(R.id.fit_lv)?.onRefreshComplete()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, but only through the parent.
        if (parent != null) {
            parent!!.refreshUI()
        }
    }

    /**
     * 外部刷新
     */
    fun refreshUI() {
        // Back to page 1 so dealData clears mData before adding the fresh page.
        page_num = 1
        initData()
    }
}
