/*
 * Shows one tab of the student's orders as a paged, pull-to-refresh list and turns each row action
 * into navigation, a contract step, payment or cancellation. Every resume resets to page 1 and
 * issues a GET whose result goes through parseOrderList. That method updates the load-more state,
 * appends the page to the list the adapter shares, restarts the countdown banner for the first
 * order and redraws the empty view. currentPageIndex and orderList are the shared state: a page is
 * appended and the index advanced only after a non-empty response. A cancellation posts to the
 * server and, after a 2 second delay, reloads page 1.
 */
package com.soldador.main.studentapp.mine.order

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.soldador.base.BaseSdkConfig
import com.soldador.base.entity.GSCourse
import com.soldador.base.entity.GSOrderList
import com.soldador.base.entity.GSOrderListPar
import com.soldador.base.entity.GSShoppingOrder
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.soldador.base.global.appendServerUrl
import com.soldador.base.global.requestSuccess
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.mvc.BaseFragment
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.DateUtils
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.InMainUtil
import com.soldador.main.R
import com.soldador.main.inter.MyOrderListClickListener
import com.soldador.main.studentapp.contract.ContractDialog
import com.soldador.main.studentapp.shopping.ShoppingPayActivity
import com.soldador.main.util.Utils
import kotlinx.android.synthetic.main.fragment_my_order.*
import kotlinx.coroutines.launch

/**
 * The tab type comes from the arguments. Values "0" to "3" select the statistics, the empty text
 * and the refer extra.
 */
class MyOrderFragment : BaseFragment() {
    /**
     * The next page to request. A refresh resets it to 1, and it rises only when a non-empty page
     * arrives, so a failed or empty load asks for the same page again.
     */
    private var currentPageIndex = 1
    /** Kept in the arguments, so a fragment that the system rebuilds still knows its tab. */
    internal val type: String
        get() = arguments?.getString("type") ?: ""

    /**
     * At most one banner countdown runs, because dealTopTip cancels the old one before starting
     * another.
     */
    private var count: MyCount? = null

    /**
     * The adapter holds this same instance, so it is changed in place and then followed by
     * notifyDataSetChanged, never reassigned.
     */
    private val orderList: ArrayList<GSOrderList> = ArrayList()

    /**
     * Built on first access, which happens in initOrderListView once the view exists.
     */
    private val orderListAdapter: OderListAdapter by lazy {
        OderListAdapter(orderList, itemActionClick())
    }

    /**
     * The fallback message, kept when createInstance gets a type other than "0" to "3".
     */
    private var noDataStr = "您还没有订单"

    companion object {
        /**
         * The type goes into the arguments, while the empty-list message is set directly on the
         * new instance. For example, createInstance("1") stores "1" and the message for no
         * pending-payment orders.
         */
        fun createInstance(type: String): MyOrderFragment {
            val temp = MyOrderFragment()
            temp.arguments = Bundle().apply { putString("type", type) }
            when (type) {
                "0" -> temp.noDataStr = "您还没有任何订单"
                "1" -> temp.noDataStr = "您还没有待付款订单"
                "2" -> temp.noDataStr = "您还没有已付款订单"
                "3" -> temp.noDataStr = "您还没有退款订单"
            }
            return temp
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_order, container, false)
    }

    /**
     * Views are set up here, after inflation, because the synthetic view references need the
     * inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        initRefreshView()
        initOrderListView()
    }

    private fun initRefreshView() {
        rf_layout.setOnRefreshListener {
            // Without a network the spinner is stopped by hand; otherwise it would stay until a
            // response that never comes.
            if (isNetwork()) {
                loadData(true)
            } else {
                showToast(getString(R.string.network_error_please_check))
                hideRefreshLayout()
            }
        }
        // Load-more stays off until the first page response turns it on in setOrderTotalPage.
        rf_layout.setEnableLoadMore(false)
        rf_layout.setOnLoadMoreListener {
            loadData(false)
        }
    }

    private fun initOrderListView() {
        rv_list.setFocusable(false)
        rv_list.setAdapter(orderListAdapter)
    }

    private fun itemActionClick(): MyOrderListClickListener {
        return object : MyOrderListClickListener {
            override fun onOrderItemClick(bean: GSOrderList) {
                // A tap that the click guard reports as a repeat is dropped.
                if (!ClickUtils.isNotRepeatClick(123456)) {
                    return
                }

                val intent = Intent()
                val kind = bean.kind
                // An empty kind does nothing: no navigation and no statistics event.
                if (!TextUtils.isEmpty(kind)) {
                    // Kinds "0" and "1" open the same detail screen and are told apart by orderT.
                    // Kind "2" opens the refund detail and needs items to be non-empty with a
                    // GSCourse first, or the index or the cast throws.
                    when (kind) {
                        "0" -> {
                            //普通订单详情
                            intent.setClass(mContext, NewNormalOrderDetailActivity::class.java)
                            intent.putExtra(Constants.EXTR_ORDER_ID, bean.orderId)
                            intent.putExtra("orderT", "0")
                        }
                        "1" -> {
                            //转化订单
                            intent.setClass(mContext, NewNormalOrderDetailActivity::class.java)
                            intent.putExtra(Constants.EXTR_ORDER_ID, bean.orderId)
                            intent.putExtra("orderT", "1")
                        }
                        "2" -> {
                            //退费订单
                            intent.setClass(mContext, NewQuitClassDetailActivity::class.java)
                            intent.putExtra(Constants.EXTR_ORDER_ID, bean.orderId)
                            intent.putExtra(Constants.EXTR_CARD_ID, (bean.items[0] as GSCourse).cardCode)
                        }
                    }

                    //数据统计
                    val collectPar1 = HashMap<String, String>()
                    val collectPar2 = HashMap<String, String>()
                    // The tab decides the refer extra and the click event. pp1 carries collectPar2
                    // as a JSON string. For example, tab "1" sends pad "paying" with pp1
                    // {"order_id":"<id>"}, while tab "0" adds only pp1 "{}".
                    when (type) {
                        "0" -> {//全部
                            intent.putExtra("refer", "2")
                        }
                        "1" -> {//待付款
                            collectPar1["pad"] = "paying"
                            collectPar1["aad"] = "GSJYJZD_102"
                            collectPar2["order_id"] = bean.orderId
                            intent.putExtra("refer", "1")
                        }
                        "2" -> {//已付款
                            collectPar1["pad"] = "paid"
                            collectPar1["aad"] = "GSJYJZD_115"
                            collectPar2["order_id"] = bean.orderId
                            intent.putExtra("refer", "3")
                        }
                        "3" -> {//退款
                            collectPar1["pad"] = "tfxq"
                            collectPar1["aad"] = "GSJYJZD_126"
                            collectPar2["class_id"] = (bean.items[0] as GSCourse).cardCode
                            collectPar2["refer"] = "1"
                        }
                    }
                    val pp1Json = JSON.toJSONString(collectPar2)
                    collectPar1["pp1"] = pp1Json
                    BIServiceImpl.getInstance().collectClick(collectPar1)

                    // Android returns no result for a negative request code, so this behaves like
                    // startActivity.
                    startActivityForResult(intent, -1)
                }
            }

            override fun onCheckOrderHt(
                orderCode: String,
                payStatus: String,
                signStatus: Int,
                contractGenerateType: Int
            ) {
                // Sign status 2 opens the contract page at once. Otherwise generate type 0 first
                // shows ContractDialog, whose confirm callback opens the same page, and any other
                // type opens it directly.
                if (signStatus == 2) {
                    gotoContractH5(orderCode, payStatus)
                } else {
                    if (contractGenerateType == 0) {
                        showContractDialog(orderCode, payStatus)
                    } else {
                        gotoContractH5(orderCode, payStatus)
                    }
                }
            }

            private fun showContractDialog(orderCode: String, status: String) {
                ContractDialog(requireActivity()) {
                    gotoContractH5(orderCode, status)
                }.show()
            }

            private fun gotoContractH5(orderCode: String, payStatus: String) {
                // isPayed is 1 for any payStatus other than "0"; for example, "2" gives 1. client
                // is the app name plus "App", and BaseSdkConfig.baseContext must be non-null or
                // the !! throws.
                ARouter.getInstance()
                    .build("/base/GSWeb")
                    .withString("url",
                        Constants.H5FileHttpStringNew + "previewList.html?" +
                                "orderId=" + orderCode +
                                "&isPayed=${if (payStatus != "0") 1 else 0}" +
                                "&backModel=0&client=" +
                                "${GSOkHttpUtil.getAppName(BaseSdkConfig.baseContext!!)}App")
                    .withString("type", "0")
                    .withBoolean("needShowDialogOnBack", true)
                    .navigation()
            }

            override fun onPay(
                orderCode: String,
                kind: String,
                AmountPayable: String,
                leftTime: Long,
                isNeedSignContract: Boolean,
                payStatus: String,
                signStatus: Int,
                contractGenerateType: Int
            ) {
                // Only exactly 0 counts as expired. Both dialog buttons dismiss the dialog and
                // cancel the order on the server.
                if (leftTime == 0L) {
                    val dialog = CustomDialogZX(
                        mContext,
                        "提示",
                        "订单已过期，无法继续支付",
                        "知道了",
                        "知道了",
                        true
                    )
                    dialog.dialogShow()
                    dialog.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
                        override fun onRightClick() {
                            dialog.dialogDismiss()
                            cancelPay(orderCode)
                        }

                        override fun onLeftClick() {
                            dialog.dialogDismiss()
                            cancelPay(orderCode)
                        }
                    })
                } else {
                    // Payment goes ahead when no contract is needed or the sign status is 2.
                    // Otherwise the user is sent through the same contract flow as onCheckOrderHt
                    // instead of paying.
                    if (!isNeedSignContract) {
                        gotoShoppingPayActivity(orderCode, kind)
                    } else {
                        if (signStatus == 2) {
                            gotoShoppingPayActivity(orderCode, kind)
                        } else {
                            if (contractGenerateType == 0) {
                                showContractDialog(orderCode, payStatus)
                            } else {
                                gotoContractH5(orderCode, payStatus)
                            }
                        }
                    }
                }
            }



            /**
             * Kind "0" adds flag "manager" and kind "1" adds EXTR_TRANS_PAY; other kinds send no
             * flag. is_load_data_from_net makes the pay screen fetch the order again.
             */
            private fun gotoShoppingPayActivity(code: String, kind: String) {
                //数据统计
                val collectParam = HashMap<String, String>()
                collectParam["order_id"] = code
                BIServiceImpl.getInstance().collectClick("paying", 101, collectParam) //订单号支付
                val intent = Intent()
                intent.setClass(mContext, ShoppingPayActivity::class.java)
                intent.putExtra("orderCode", code)
                if (kind == "0") {
                    intent.putExtra("flag", "manager")
                } else if (kind == "1") {
                    intent.putExtra("flag", Constants.EXTR_TRANS_PAY)
                }
                intent.putExtra("is_load_data_from_net", true) //是否需要重新从服务器获取数据
                startActivity(intent)
            }

            override fun onCancel(code: String, kind: String) {
                // Kinds "0" and "1" differ only in the dialog text. In both, only the right button
                // cancels on the server, and other kinds show nothing.
                if (kind == "0") {
                    val dialog = CustomDialogZX(
                        mContext,
                        "",
                        "确定要取消订单吗？",
                        "取消",
                        "确定"
                    )
                    dialog.dialogShow()
                    dialog.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
                        override fun onRightClick() {
                            dialog.dialogDismiss()
                            cancelPay(code)
                        }

                        override fun onLeftClick() {
                            dialog.dialogDismiss()
                        }
                    })
                } else if (kind == "1") {
                    val dialog = CustomDialogZX(
                        mContext,
                        "提示",
                        "确定要取消转班吗？",
                        "取消",
                        "确定"
                    )
                    dialog.dialogShow()
                    dialog.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
                        override fun onRightClick() {
                            dialog.dialogDismiss()
                            cancelPay(code)
                        }

                        override fun onLeftClick() {
                            dialog.dialogDismiss()
                        }
                    })
                }
            }

            override fun refreshList(isTimeOut: Boolean) {
                // A timeout waits 2 seconds, then hides the progress dialog and reloads page 1;
                // otherwise page 1 reloads at once.
                if (isTimeOut) {
                    handler.postDelayed({
                        dismissProgressDialog()
                        loadData(true)
                    }, 2000)
                } else {
                    loadData(true)
                }
            }

            override fun onCheckDelivery(orderId: String, classCode: String) {
                Utils.sendBP("查看物流", null)
                val intent = Intent(mContext, DeliveryActivity::class.java)
                intent.putExtra(Constants.EXTR_ORDER_ID, orderId)
                intent.putExtra(Constants.EXTR_COURSE_ID, classCode)
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        GSLog.d(TAG, "onResume()--->")
        collectPage()

        // Reloading on every resume means returning from the pay, detail or contract screens shows
        // the changed order states.
        loadData(true)
    }

    /**
     * The page event sent is collectPar2 with pad "paying". Its aad is set only for tabs "1" and
     * "2", so the other tabs send pad alone.
     */
    private fun collectPage() {
        val collectPar1 = HashMap<String, String>()
        val collectPar2 = HashMap<String, String>()
        collectPar1["pad"] = "my_order"
        collectPar2["pad"] = "paying"
        when (type) {
            "0" -> {//全部
                collectPar1["aad"] = "GSJYJZD_95"
            }
            "1" -> {//待付款
                collectPar1["aad"] = "GSJYJZD_96"
                collectPar2["aad"] = "GSJYJZD_99"
            }
            "2" -> {//已付款
                collectPar1["aad"] = "GSJYJZD_97"
                collectPar2["aad"] = "GSJYJZD_114"
            }
            "3" -> {//退款
                collectPar1["aad"] = "GSJYJZD_98"
            }
        }
        BIServiceImpl.getInstance().collectPage(collectPar2)
    }

    //isFirstPage true 刷新  false 加载更多
    internal fun loadData(isFirstPage: Boolean) {
        if (isFirstPage) {
            currentPageIndex = 1
        }
        loadData()
    }

    //请求订单列表数据
    private fun loadData() {
        showProgressDialog()
        val map = HashMap<String, String>()
        // Without student info an empty studentCode is sent.
        map["studentCode"] = Variables.getGsStudentInfo()?.code ?: ""
        map["pageIndex"] = currentPageIndex.toString()
        map["pageSize"] = Constants.PAGE_MAX_COUNT.toString()
        // The tab property is read here, before the coroutine, where a local named type holding
        // the reflective response Type shadows it.
        map["type"] = type
        lifecycleScope.launch {
            val type = object : TypeToken<BaseResponse<GSOrderListPar?>?>() {}.type
            // On success the parsed GSOrderListPar, possibly null, goes to parseOrderList. On
            // failure a non-empty message is toasted and the empty view is refreshed.
            execute(GSOkHttpUtil.get<GSOrderListPar?>("api/v6/weborder/orders", map, type), {
                parseOrderList(it)
            }, {
                if (it.isNotEmpty()) showToast(it)
                showEmptyView()
            })
        }
    }

    /**
     * The failure path leaves orderList as it was, so the empty state appears only if nothing had
     * loaded before.
     */
    private fun showEmptyView() {
        dismissProgressDialog()
        hideRefreshLayout()
        controlEmpty()
    }

    private fun controlEmpty() {
        // Skipped when the view is not available, for example when a response arrives after the
        // view is gone.
        if (con_no_data != null) {
            // Passes the current list size and the tab's message. Its retry action reloads page 1
            // and its button routes to the course list.
            EmptyViewUtils.dealNoDataWithBtn(mContext,
                    con_no_data, orderList.size, "", noDataStr, "去选课",
                    { v -> loadData(true) },
                    { v -> ARouter.getInstance().build("/main/chooseCourseList").navigation() })
        }
    }

    internal fun parseOrderList(httpData: GSOrderListPar?) {
        dismissProgressDialog()
        hideRefreshLayout()
        // A null response leaves the list and paging untouched, but the banner and empty view are
        // still redrawn.
        httpData?.let {
            setOrderTotalPage(httpData.currentPageIndex, httpData.totalPageCount)
            setOrderList(it.items)
        }
        dealTopTip(orderList)
        controlEmpty()
    }

    /**
     * The parameter shadows the field and holds the page index the server reports. For example,
     * page 3 of 3 marks no more data, and page 2 of 3 just ends the load-more.
     */
    private fun setOrderTotalPage(currentPageIndex: Int, totalCount: Int) {
        dismissProgressDialog()
        // Resetting first clears a no-more-data flag left by an earlier last page, so a refresh
        // can load more again.
        rf_layout?.resetNoMoreData()
        rf_layout?.setEnableLoadMore(true)
        if (currentPageIndex >= totalCount) {
            rf_layout?.finishLoadMoreWithNoMoreData()
        } else {
            rf_layout?.finishLoadMore()
        }
    }

    private fun setOrderList(orderData: List<GSOrderList>?) {
        // Page 1 replaces the list, including when the data is null; later pages append.
        if (currentPageIndex == 1) {
            orderList.clear()
        }

        orderData?.let {
            orderList.addAll(it)
        }

        // For example, a refresh returning 20 orders leaves 20 rows and index 2, and a later empty
        // page keeps index 2.
        orderData?.let {
            if (!it.isEmpty()) {
                currentPageIndex++
            }
        }
        orderListAdapter.notifyDataSetChanged()
    }

    //数出第一笔订单有过期时间显示在页面上
    private fun dealTopTip(beans: ArrayList<GSOrderList>?) {
        // The previous banner timer is cancelled first, so a reload never leaves two timers
        // writing the same TextView.
        if (count != null) {
            count!!.cancel()
        }
        if (beans != null && beans.size > 0 && !TextUtils.isEmpty(beans.get(0).tips)) {
            // The banner depends only on the first order. A non-empty tips and 90 seconds left
            // give a 90000 ms timer that ticks every 1000 ms; zero or fewer hides the banner.
            val left = (beans[0].expiredAfterSeconds * 1000).toLong()
            if (left > 0) {
                top_tip_tv?.visibility = View.VISIBLE
                count = MyCount(left, 1000, top_tip_tv, beans[0].tips)
                count?.start()
            } else {
                top_tip_tv?.visibility = View.GONE
            }
        } else {
            top_tip_tv?.visibility = View.GONE
        }
    }

    internal fun cancelPay(code: String) {
        // The progress dialog stays up until dealCancelPay hides it.
        showProgressDialog()

        //数据统计
        val collectParam = HashMap<String, String>()
        collectParam["order_id"] = code
        BIServiceImpl.getInstance().collectClick("paying", 100, collectParam) //取消支付

        val param = HashMap<String, Any>()
        param["StudentCode"] = Variables.getGsStudentInfo()?.code ?: ""
        param["OrderCode"] = code
        // The raw response string goes to dealCancelPay through the requestSuccess wrapper.
        GSOkHttpUtil.requestPOST(appendServerUrl("api/V3/WebOrder/CancelOrder"), param,
            requestSuccess { dealCancelPay(it) })
    }

    internal fun dealCancelPay(httpData: String) {
        try {
            val httpResponse = GSRemoteDataUtil.parse(httpData, GSShoppingOrder::class.java)
            // A non-null parse counts as success. After 2 seconds the progress dialog is hidden,
            // and the reload and toast happen only with the app in the foreground; otherwise the
            // next onResume reloads.
            if (httpResponse != null) {//请求成功
                handler.postDelayed({
                    dismissProgressDialog()
                    if (!Variables.isAppBackground) {//后台的情况下不弹toast
                        loadData(true)
                        InMainUtil.showInMain("取消订单成功")
                    }
                }, 2000)
            } else {
                // On a failed parse only the progress dialog is hidden, on the UI thread.
                activity?.runOnUiThread {
                    dismissProgressDialog()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // The per-row timers that the adapter keeps in timerList stop while the fragment is not
        // visible.
        stopAllOrderCountDown()
    }

    override fun onDestroyView() {
        // The banner timer is cancelled and dropped before the view goes, so it cannot write to a
        // TextView of a destroyed layout.
        count?.cancel()
        count = null
        super.onDestroyView()
    }

    fun stopAllOrderCountDown() {
        GSLog.d(TAG, "stopAllOrderCountDown()--->")
        if (orderListAdapter != null) {
            // Each timerList value must be an OderListAdapter.MyCount, or the cast throws. The
            // timers are cancelled but stay in the map.
            for (itemT in orderListAdapter!!.timerList.entries) {
                val count = itemT.value as OderListAdapter.MyCount
                count.cancel()
            }
        }
    }

    private fun hideRefreshLayout() {
        dismissProgressDialog()
        // Ends the pull-to-refresh animation and marks it successful.
        rf_layout?.finishRefresh(true)
    }

    //===========================订单失效倒计时===============================
    inner class MyCount(
            millisInFuture: Long,
            countDownInterval: Long,
            private val leftTv: TextView,
            private val tipStr: String
    ) :
            CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Holds the milliseconds left as of the latest tick.
         */
        var leftTime: Long = 0

        override fun onFinish() {
            cancel()
            // The final text is written with 0 ms, because the last onTick may have shown a small
            // non-zero value.
            val time = DateUtils.mile2time(0)!!//倒计时结束
            leftTv.text = tipStr.replace("{time}", time)
        }

        override fun onTick(millisUntilFinished: Long) {
            val time = DateUtils.mile2time(millisUntilFinished)!!
            // Every "{time}" in the server-supplied tip template is replaced with the remaining
            // time as formatted by DateUtils.mile2time.
            leftTv.text = tipStr.replace("{time}", time)
            leftTime = millisUntilFinished
        }
    }
}
