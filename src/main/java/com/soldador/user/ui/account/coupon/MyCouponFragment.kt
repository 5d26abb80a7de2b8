/*
 * Shows one category of the signed-in student's coupons, chosen by the "type" argument, in a
 * pull-to-refresh list that pages through results from "api/Coupon/QueryCoupons". page_num and
 * mData hold the shared paging state: onResume and pull-down reset to page 1, pull-up advances a
 * page, and a failed request steps it back. Tapping a coupon either shows when it becomes usable
 * or fetches the course filter and opens the course list with a chosen grade. The fragment
 * registers with EventBus in onCreateView and unregisters in onDestroy, and it reacts to "scrollY"
 * messages by scrolling the list.
 */
package com.soldador.user.ui.account.coupon

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.entity.CouponItemInfo
import com.soldador.base.entity.GSCoupon
import com.soldador.base.entity.GSCourseFilter
import com.soldador.base.entity.MessageEvent
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseFragment
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.ui.refresh.PullToRefreshBase
import com.soldador.base.utils.BaseUtils
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.InMainUtil
import com.soldador.user.R
import com.google.gson.reflect.TypeToken
import java.util.HashMap
import kotlinx.android.synthetic.main.fragment_coupon_list.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyCouponFragment : BaseFragment(), PullToRefreshBase.OnRefreshListener2<ListView> {

    /** Kept in the arguments, so a fragment that the system rebuilds still knows its coupons. */
    private val type: String
        get() = arguments?.getString("type") ?: ""
    /**
     * 1-based page index sent as pageIndex; it is changed before each request so the response
     * handler knows whether to replace or append.
     */
    private var page_num = 1
    /**
     * Holds every loaded page in order; page 1 replaces its contents and later pages append to it.
     */
    private val mData = ArrayList<GSCoupon>()

    /**
     * Lazy, so type is read from the arguments only on first use, after createInstance has set
     * them.
     */
    private val noUsedAdapter by lazy {
        MyCouponListAdapter(mContext, type)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_coupon_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        con_no_data.setBackgroundColor(Color.parseColor("#F6F6F6"))

        coupon_lv.mode = PullToRefreshBase.Mode.BOTH
        coupon_lv.setOnRefreshListener(this@MyCouponFragment)
        coupon_lv!!.refreshableView.setAdapter(noUsedAdapter)

        noUsedAdapter.setActionListener { bean, notStarted ->
            if (notStarted) {
                val startOn = bean.startOn!!
                // Shows only the text before the first "T" of startOn.
                val s = startOn.substring(0, startOn.indexOf("T"))
                InMainUtil.showInMain("当前优惠券未到可使用日期，请在" + s + "后使用")
            } else {
                getGradeList(bean.ruleId!!)
            }
        }

        initDatas()
    }

    private fun initDatas() {
        val map = HashMap<String, String>()
        // Types "1", "2" and "3" each add an event label; any other type sends an empty map.
        when (type) {
            "1" -> map["event"] = "未使用"
            "2" -> map["event"] = "已使用"
            "3" -> map["event"] = "已过期"
        }
        BaseUtils.sendBP("优惠券", map)

        val map2 = HashMap<String, String?>()
        val gsStudentInfo = Variables.gsStudentInfo
        map2["studentCode"] = gsStudentInfo?.code
        map2["pageIndex"] = "" + page_num
        map2["pageSize"] = "" + Constants.PAGE_MAX_COUNT
        map2["type"] = type

        // Runs in lifecycleScope, so the request is tied to the fragment's lifecycle; the trailing
        // block handles the failure path.
        lifecycleScope.launch {
            val type = object : TypeToken<BaseResponse<CouponItemInfo>>() {}.type
            val result = GSOkHttpUtil.get<CouponItemInfo>("api/Coupon/QueryCoupons", map2, type)
            execute(result, ::dealData) {
                dismissProgressDialog()
                showEmptyView()
                // The gesture ends, and a failed next page is asked for again on the next pull-up.
                coupon_lv.onRefreshComplete()
                // The guard keeps the index at 1 or above: a failed page 3 sets it to 2, while a
                // failed page 1 leaves it at 1.
                if (page_num > 1) page_num -= 1
            }
        }
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
        page_num = 1
        initDatas()
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
        page_num += 1
        initDatas()
    }

    private fun dealData(httpData: CouponItemInfo?) {
        if (httpData != null) {
            val items = httpData.items
            when {
                page_num == 1 -> {
                    mData.clear()
                    mData.addAll(items)
                }
                // A page beyond totalPageCount adds nothing. With 3 pages, a request for page 4
                // leaves mData as it is, but the list is still refreshed, and page_num stays at 4.
                page_num in 2..httpData.totalPageCount -> mData.addAll(items)
            }

        }
        updateData(mData)

    }

    /**
     * A null list keeps the adapter's current rows, but the empty view and the end of the refresh
     * gesture are still handled.
     */
    fun updateData(beans: ArrayList<GSCoupon>?) {
        if (beans != null) {
            noUsedAdapter.updateData(beans)
        }
        showEmptyView()
        coupon_lv.onRefreshComplete()
        coupon_lv!!.refreshableView.postInvalidate()
    }

    private fun showEmptyView() {
        // Whether the empty view shows depends on the adapter's row count, and its retry action
        // reloads the current page_num.
        EmptyViewUtils.dealNoDataNet(mContext, con_no_data, noUsedAdapter.count,
                "网络链接失败!", "您还没有优惠券哦~"
        ) { v -> initDatas() }
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads from page 1, so pages loaded earlier by pull-up are dropped.
        page_num = 1
        initDatas()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(messageEvent: MessageEvent?) {
        if (messageEvent != null) {
            if ("scrollY" == messageEvent.message) {
                // Posted to the list's queue so the 500 ms smooth scroll by scrollPx runs after
                // any pending layout.
                coupon_lv!!.refreshableView.post({ coupon_lv!!.refreshableView.smoothScrollBy(messageEvent.scrollPx, 500) })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun getGradeList(couponId: String) {
        showProgressDialog()
        var map = HashMap<String, String?>()
        var gsStudentInfo = Variables.gsStudentInfo
        map["studentCode"] = gsStudentInfo?.code
        // An empty couponId is left out of the query rather than sent blank.
        if (!TextUtils.isEmpty(couponId)) {
            map["couponId"] = couponId
        }
        lifecycleScope.launch {
            val type = object : TypeToken<BaseResponse<GSCourseFilter>>() {}.type
            val result = GSOkHttpUtil.get<GSCourseFilter>("api/V4/Class/FilterFromKeyword", map, type)
            execute(result, { dealGrade(it, couponId) }) {
                serverError(couponId)
            }
        }


    }

    /**
     * 处理年级列表信息
     */
    private fun dealGrade(result: GSCourseFilter?, couponId: String) {
        dismissProgressDialog()
        var gradeString = ""

        // With no grades in the response the Grade extra is an empty string.
        if (result?.grades != null) {
            gradeString = formateGradeData(result!!.grades)
        }
        ARouter.getInstance().build("/main/chooseCourseList")
                .withString("couponId", couponId)
                .withString("Grade", gradeString).navigation()
    }


    /**
     * The failure path opens the same course list, but without a Grade extra.
     */
    private fun serverError(couponId: String) {
        dismissProgressDialog()
        ARouter.getInstance().build("/main/chooseCourseList")
                .withString("couponId", couponId).navigation()
    }


    /**
     * Prefers the student's own grade when the list contains it, otherwise the first listed grade.
     * An empty student grade counts as "1". For example, grade "5" with list ["3","4"] gives "3",
     * with ["4","5"] gives "5", and with an empty list gives "5".
     */
    private fun formateGradeData(gradList: ArrayList<String>?): String {
        val gsStudentInfo = Variables.gsStudentInfo!!
        var grade = gsStudentInfo.grade
        if (TextUtils.isEmpty(grade)) {
            grade = "1"
        }
        if (gradList == null || gradList.size < 1) {  //没有年级
            return grade
        } else {
            //包含年级
            val includeGrade = gradList!!.contains(grade)
            return if (includeGrade) {
                grade
            } else {
                gradList[0]
            }
        }


    }

    companion object {

        /**
         * Puts type into the arguments bundle that the type property reads.
         */
        @JvmStatic
        fun createInstance(type: String): MyCouponFragment {
            val fragment = MyCouponFragment()
            fragment.arguments = Bundle().apply { putString("type", type) }

            return fragment
        }
    }

}
